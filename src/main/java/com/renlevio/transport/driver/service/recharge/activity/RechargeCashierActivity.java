/*
 * Takes the phone number, product id and amount from the launching intent, lets the user choose
 * WeChat or Alipay, and requests a recharge order for that method. The reply comes through
 * onReceiverNotify: a WeChat order goes to the WeChat SDK, and a later ACTION_WECHAT_PAY_RESULT
 * closes the screen, while an Alipay order string is paid on a pool thread and its status handled
 * back on the UI thread. Which methods show comes from the BaseLogic.paymentType subscription,
 * which onDestroy disposes.
 */
package com.renlevio.transport.driver.service.recharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.PrepaidRechargeLogic;
import com.renlevio.transport.driver.service.track.bean.WXPayOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

/**
 * @Description：话费充值收银台
 */
public class RechargeCashierActivity extends BaseActivity {

    private final PrepaidRechargeLogic functionLogic = new PrepaidRechargeLogic();
    private TextView tvMoney;
    private ShapeTextView tvPhoneNumber;
    private XRadioGroup rgPay;
    private ShapeTextView tvPay;
    private RadioButton payAli;
    private RadioButton payWechat;
    private Disposable paymentTypeDisposable;
    private String phoneNumber;
    private String rechargeOrderId;
    private int rechargeProductId;

    @Override
    protected int[] getObserverActions() {
        // Adds the WeChat pay result action beside uiAction(), which is what the type 0 branch
        // checks before finishing.
        return new int[]{uiAction(), Actions.Wallet.ACTION_WECHAT_PAY_RESULT};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_recharge_cashier;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMoney = findViewById(R.id.tv_money);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        rgPay = findViewById(R.id.rg_pay);
        tvPay = findViewById(R.id.tv_pay);

        // Only tvPay is used by the listener, so it can be attached before the radio buttons are
        // looked up.
        setListener();
        payAli = findViewById(R.id.pay_ali);
        payWechat = findViewById(R.id.pay_wechat);

        paymentTypeDisposable = BaseLogic.paymentType().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Throwable {
                payAli.setVisibility(integer != 1 ? View.VISIBLE : View.GONE);
                payWechat.setVisibility(integer != 2 ? View.VISIBLE : View.GONE);

                // Final state by value: 0 shows both, 1 shows only WeChat and checks it, 2 shows
                // only Alipay and checks it, any other value hides both.
                if (integer == 0) {
                    payAli.setVisibility(View.VISIBLE);
                    payWechat.setVisibility(View.VISIBLE);
                } else if (integer == 1) {
                    payAli.setVisibility(View.GONE);
                    payWechat.setVisibility(View.VISIBLE);
                    payWechat.setChecked(true);
                } else if (integer == 2) {
                    payAli.setVisibility(View.VISIBLE);
                    payWechat.setVisibility(View.GONE);
                    payAli.setChecked(true);
                } else {
                    payAli.setVisibility(View.GONE);
                    payWechat.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // On error both methods are shown and the current selection is left as is.
                payAli.setVisibility(View.VISIBLE);
                payWechat.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setListener() {
        tvPay.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            pay();
        });

    }

    private void pay() {
        showDialog();
        // Any checked id other than pay_wechat, including none, takes the Alipay path; "1" and "2"
        // are the pay-type arguments for each.
        if (rgPay.getCheckedRadioButtonId() == R.id.pay_wechat) {
            //微信支付
            functionLogic.recharge(multiAction(Actions.PrepaidRecharge.ACTION_RECHARGE_WECHAT), "1",
                    rechargeProductId, phoneNumber, rechargeOrderId);
        } else {
            //支付宝支付
            functionLogic.recharge(multiAction(Actions.PrepaidRecharge.ACTION_RECHARGE_ALIPAY), "2",
                    rechargeProductId, phoneNumber, rechargeOrderId);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras give null strings and a product id of 0; pay() sends these values
        // unchanged.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        rechargeOrderId = getIntent().getStringExtra("rechargeOrderId");
        rechargeProductId = getIntent().getIntExtra("rechargeProductId", 0);
        String money = getIntent().getStringExtra("money");
        tvPhoneNumber.setText(phoneNumber);
        tvMoney.setText(money);
        // The amount is shown as passed, so "98" gives "确认支付98元".
        tvPay.setText(String.format("确认支付%s元", money));
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
        switch (type) {
            case 0:
                // The WeChat branch hides the dialog as soon as the order arrives, while the
                // Alipay branch keeps it up until payV2 returns.
                if (action == Actions.PrepaidRecharge.ACTION_RECHARGE_WECHAT) {
                    hideDialog();
                    WXPayOrder wxPayOrder = (WXPayOrder) obj;
                    if (wxPayOrder != null) {
                        wxPay(wxPayOrder);
                    }
                } else if (action == Actions.PrepaidRecharge.ACTION_RECHARGE_ALIPAY) {
                    alipay(String.valueOf(obj));
                } else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                    // The WeChat result action finishes the screen without reading obj.
                    paySuccess();
                }
                break;
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(obj))) {
                    toast(String.valueOf(obj));
                }
                break;
            case 4:
                hideDialog();
                toast(obj);
                break;
        }
    }

    private IWXAPI api;

    private IWXAPI getWxApi() {
        // Created and registered once, then reused for every WeChat request from this screen.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    private void wxPay(WXPayOrder wxPayOrder) {
        PayReq req = new PayReq();
        // Each PayReq field is copied from the order as is; sendReq hands it to WeChat and does
        // not wait for the payment outcome.
        req.appId = wxPayOrder.getAppid();
        req.partnerId = wxPayOrder.getPartnerid();
        req.prepayId = wxPayOrder.getPrepayid();
        req.packageValue = wxPayOrder.getPackageX();
        req.nonceStr = wxPayOrder.getNoncestr();
        req.timeStamp = wxPayOrder.getTimestamp();
        req.sign = wxPayOrder.getSign();

        getWxApi().sendReq(req);
    }

    private void alipay(String info) {
        // payV2 blocks until the Alipay flow ends, so it runs on the pool thread and only the
        // result handling is posted to the UI thread.
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                PayTask task = new PayTask(RechargeCashierActivity.this);
                Map<String, String> result = task.payV2(info, true);

                runOnUiThread(() -> {
                    hideDialog();
                    String resultStatus = result.get("resultStatus");
                    String memo = result.get("memo");
                    // "9000" finishes the screen, "6001" just closes the dialog with no message,
                    // and any other status shows "[status]" plus memo, or a default failure text
                    // when memo is empty.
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
        });
    }

    private void paySuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the paymentType callback from touching views after the activity is gone.
        if (paymentTypeDisposable != null) {
            paymentTypeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }
}
