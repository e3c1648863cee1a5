/*
 * Lists agreement and policy links, each opening a rule page through
 * AppBrowserActivity.showRuleByType, plus a payment-agreement entry that opens ATVipAgreement.
 * initData asks SignatureLogic whether the driver has signed. When the reply reaches
 * onReceiverNotify as a SignatureBean with a non-empty signature, the payment entry is made
 * visible. States 3 and 4 show sender as a toast.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.SignatureBean;
import com.renlevio.transport.driver.logic.SignatureLogic;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.vip.ATVipAgreement;

//用户协议，隐私协议
public class ATRuleClause extends BaseActivity
{
    /**
     * Kept as a field because onReceiverNotify changes its visibility after the signature check
     * replies.
     */
    private View payPolicy;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule_clause;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{Actions.Settings.ACTION_RULE_LSIT, uiAction()};
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.userAgreement).setOnClickListener(view -> AppBrowserActivity.showRuleByType(this, AppConfig.USERAGREEMENT));
        findViewById(R.id.privacyPolicy).setOnClickListener(view -> AppBrowserActivity.showRuleByType(this, AppConfig.PRIVACYPOLICY));
        findViewById(R.id.walletPolicy).setOnClickListener(view -> AppBrowserActivity.showRuleByType(this, AppConfig.WALLET_POLICY));
        findViewById(R.id.serviceMoneyPolicy).setOnClickListener(view -> AppBrowserActivity.showRuleByType(this, AppConfig.SERVICE_MONEY_POLICY));

        payPolicy = findViewById(R.id.payPolicy);
        payPolicy.setOnClickListener(view -> ATVipAgreement.showAgreement(this));


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The visibility of the payment entry depends on the reply to this call arriving in
        // onReceiverNotify under ACTION_IS_SIGNATURE.
        SignatureLogic.getInstance().isSignature(multiAction(Actions.Signature.ACTION_IS_SIGNATURE));
    }

    @Override
    public void onReceiverNotify(int action, Object sender, int state) {
        switch (state){
            case 0:
                if(action == Actions.Signature.ACTION_IS_SIGNATURE){
                    // 已签约才显示支付协议
                    if(sender == null || !(sender instanceof SignatureBean) || StringUtil.isEmpty( ((SignatureBean)sender).signature))
                        return;

                    // Reached only when sender is a SignatureBean with a non-empty signature. A
                    // null sender, another type or an empty signature returns above and leaves
                    // payPolicy at its layout visibility.
                    payPolicy.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                // String.valueOf turns a sender of any type into text for the toast.
                toast(String.valueOf(sender));
                break;
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
