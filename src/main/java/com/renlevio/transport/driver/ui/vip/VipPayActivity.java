/*
 * Lets the user pay for a VIP purchase with Alipay or WeChat Pay and reacts to the outcome.
 * initData reads the price and buyType from the launching intent, while initView wires the clicks
 * and uses BaseLogic.paymentType() to decide which payment radio buttons show. Tapping pay sends a
 * buyVip request whose reply comes back through onReceiverNotify. A WeChat order is handed to the
 * WeChat SDK, whose result later arrives as ACTION_WECHAT_PAY_RESULT, and an Alipay order string
 * is paid on a pool thread. Either success path ends in paySuccess, which sets RESULT_OK, closes
 * OpenVipActivity and shows a dialog that finishes this screen.
 */
package com.renlevio.transport.driver.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.WXPayOrder;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class VipPayActivity extends BaseActivity {

    private TextView tvPrice;
    private XRadioGroup rgPay;
    private LinearLayout llAgreement;
    private TextView tvPay;

    private RadioButton payAli;
    private RadioButton payWechat;
    /**
     * Held so onDestroy can drop the paymentType subscription before its callback touches the
     * views of a destroyed screen.
     */
    private Disposable paymentTypeDisposable;

    @Override
    protected int[] getObserverActions() {
        // Besides this screen's own UI action, it listens for ACTION_WECHAT_PAY_RESULT, because
        // the WeChat payment outcome does not come back through the buyVip reply.
        return new int[]{uiAction(), Actions.Wallet.ACTION_WECHAT_PAY_RESULT};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvPrice = findViewById(R.id.tv_price);
        rgPay = findViewById(R.id.rg_pay);
        llAgreement = findViewById(R.id.ll_agreement);
        tvPay = findViewById(R.id.tv_pay);
        setListener();
        payAli = findViewById(R.id.pay_ali);
        payWechat = findViewById(R.id.pay_wechat);

        // 0: both, 1: WeChat only, 2: Alipay only, other: none
        paymentTypeDisposable = BaseLogic.paymentType()
                .subscribe(
                        paymentType -> {
                            payAli.setVisibility(paymentType != 1 ? View.VISIBLE : View.GONE);
                            payWechat.setVisibility(paymentType != 2 ? View.VISIBLE : View.GONE);
                            // When exactly one method stays visible it is also checked, so the
                            // radio group selection matches what the user can see; for type 0 or
                            // any other value nothing is checked here.
                            if (paymentType == 0) {
                                payAli.setVisibility(View.VISIBLE);
                                payWechat.setVisibility(View.VISIBLE);
                            } else if (paymentType == 1) {
                                payAli.setVisibility(View.GONE);
                                payWechat.setVisibility(View.VISIBLE);
                                payWechat.setChecked(true);
                            } else if (paymentType == 2) {
                                payAli.setVisibility(View.VISIBLE);
                                payWechat.setVisibility(View.GONE);
                                payAli.setChecked(true);
                            } else {
                                payAli.setVisibility(View.GONE);
                                payWechat.setVisibility(View.GONE);
                            }
                        },
                        error -> {
                            // If the payment type cannot be loaded, both methods stay on offer.
                            payAli.setVisibility(View.VISIBLE);
                            payWechat.setVisibility(View.VISIBLE);
                        }
                );
    }

    private void setListener() {
        llAgreement.setOnClickListener(view -> {
            // Taps that come too soon after the previous one are ignored, so one press cannot open
            // the agreement or start a payment twice.
            if (AndroidUtil.isFastDoubleClick()) return;
            ATVipAgreement.showAgreement(this);
        });
        tvPay.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            pay();
        });
    }

    private void pay() {
        // The progress dialog opened here is closed in onReceiverNotify for WeChat and for errors,
        // and for Alipay only after payV2 returns.
        showDialog();
        BaseLogic.clickListener("MENU_000292");
        // Any state other than WeChat being checked, including nothing checked, pays with Alipay;
        // the third argument is the channel code, 1 for WeChat and 2 for Alipay, and the replies
        // are told apart by their action.
        if (rgPay.getCheckedRadioButtonId() == R.id.pay_wechat) {
            WalletLogic.getInstance().buyVip(multiAction(Actions.Wallet.ACTION_BUY_VIP_BY_WECHAT), buyType, "1");
        } else {
            WalletLogic.getInstance().buyVip(multiAction(Actions.Wallet.ACTION_BUY_VIP_BY_ALIPAY), buyType, "2");
        }
    }

    /**
     * Purchase type taken from the launching intent, 0 when the extra is absent, and sent
     * unchanged with every buyVip request.
     */
    private int buyType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The price extra is in hundredths of the shown amount: 1990 becomes 19.9 before
        // formatting, and a missing extra shows 0.
        double price = getIntent().getDoubleExtra("price", 0);

        tvPrice.setText(StringUtil.doubleFrom(price / 100));
        tvPay.setText(String.format("确认支付%s", StringUtil.doubleFrom(price / 100)));
        buyType = getIntent().getIntExtra("buyType", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        // Code 0 carries a successful reply for the given action; codes 3 and 4 close the dialog
        // and show the message, and code 3 skips the toast when the text is empty.
        switch (code) {
            case 0:
                if (action == Actions.Wallet.ACTION_BUY_VIP_BY_WECHAT) {
                    hideDialog();
                    // A null order closes the dialog but starts no payment.
                    WXPayOrder wxPayOrder = (WXPayOrder) object;
                    if (wxPayOrder != null) {
                        wxPay(wxPayOrder);
                    }
                } else if (action == Actions.Wallet.ACTION_BUY_VIP_BY_ALIPAY) {
                    // For Alipay the reply is the order string itself, and the dialog stays open
                    // until the SDK returns.
                    alipay(String.valueOf(object));
                } else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                    // A WeChat result broadcast that reaches code 0 is taken as a completed
                    // payment.
                    paySuccess();
                }
                break;
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(object))) {
                    toast(String.valueOf(object));
                }
                break;
            case 4:
                hideDialog();
                toast(object);
                break;
        }
    }

    private IWXAPI api;

    /**
     * Creates and registers the WeChat API once per activity instance and reuses the cached object
     * after that.
     */
    private IWXAPI getWxApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    private void wxPay(WXPayOrder wxPayOrder) {
        PayReq payReq = new PayReq();
        payReq.appId = wxPayOrder.getAppid();
        payReq.partnerId = wxPayOrder.getPartnerid();
        payReq.prepayId = wxPayOrder.getPrepayid();
        payReq.packageValue = wxPayOrder.getPackageX();
        payReq.nonceStr = wxPayOrder.getNoncestr();
        payReq.timeStamp = wxPayOrder.getTimestamp();
        payReq.sign = wxPayOrder.getSign();
        // sendReq only hands the request to the WeChat app; the outcome arrives later as
        // ACTION_WECHAT_PAY_RESULT, not as a return value.
        getWxApi().sendReq(payReq);
    }

    private void alipay(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on the shared thread pool rather
        // than the main thread, and the result is posted back with runOnUiThread.
        Runnable payRunnable = () -> {
            try {
                //构造PayTask对象
                PayTask alipay = new PayTask(this);
                //调用payV2方法，传入订单信息
                Map<String, String> result = alipay.payV2(orderInfo, true);
                //更新ui需要在主线程里边处理
                runOnUiThread(() -> {
                    hideDialog();
                    String resultStatus = result.get("resultStatus");
                    String memo = result.get("memo");
                    // Only 9000 counts as paid; 6001 closes silently with no toast, and every
                    // other status is shown in brackets followed by the memo, or by a generic
                    // failure text when the memo is empty.
                    if ("6001".equals(resultStatus) || "9000".equals(resultStatus)) {
                        if ("9000".equals(resultStatus)) {
                            paySuccess();
                        }
                    } else {
                        toast("[" + resultStatus + "]" + (StringUtil.isEmpty(memo) ? "支付失败" : memo));
                    }
                });
            } catch (Exception e) {
                hideDialog();
            }
        };
        ThreadPoolManager.getInstance().execute(payRunnable);
    }

    private void paySuccess() {
        // Sets RESULT_OK for the caller, requests fresh user info, and closes OpenVipActivity so
        // back navigation does not land on it.
        setResult(RESULT_OK);
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        MyActivityManager.getInstance().finishActivity(OpenVipActivity.class);
        // The success dialog cannot be dismissed by back or by outside taps; only its button
        // closes it, and that button also finishes this activity.
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_pay_success)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setOnClickListener(R.id.button, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                        VipPayActivity.this.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // The disposable is null only if onDestroy runs before initView has subscribed.
        if (paymentTypeDisposable != null) {
            paymentTypeDisposable.dispose();
        }
        super.onDestroy();
    }
}
