/*
 * Collects a cargo or order deposit plus service fee through WeChat Pay or Alipay, then opens the
 * success screen. payClick first requires the agreement text to be selected. If there is no
 * waybill number yet, it calls buyNow, and the ACTION_BUYNOW notification stores the number and
 * calls toPay. toPay requests a channel-specific payment order, which onReceiverNotify passes to
 * wxPay or alipay. A WeChat result notification or an Alipay status of 9000 ends in paySuccess.
 * waybillNo is kept between clicks, so a retry skips buyNow and goes straight to payment.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.DrawableTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.WXPayOrder;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class ATPay extends BaseActivity {
    /**
     * Each key names both the intent extra and the saved-state entry for its bean, so initData can
     * read either source with the same key.
     */
    private static String CARGO = "CARGO";
    private static String ORDER = "ORDER";
    private DrawableTextView tvPrivacy;
    private TextView tvMoney;
    private TextView tvDes;
    private TextView tvServiceMoney;
    private AppCompatTextView button;
    private XRadioGroup radioGroup;
    private RadioButton payAli, payWechat;
    private CargoBean cargoBean;
    private OrderListBean orderBean;
    private IWXAPI api;
    private Disposable paymentTypeDisposable;
    /**
     * Empty until buyNow answers for a cargo payment, or until payClick copies it from orderBean.
     */
    private String waybillNo;//货源支付是无
    private String truckId;
    boolean isDebug = AppConfig.isDebug();

    /**
     * Only the cargo entry point passes a truck id under "id", which buyNow sends along with the
     * cargo id.
     */
    public static void start(BaseActivity activity, CargoBean data, String truckId, OnActivityCallback callback) {
        Intent intent = new Intent(activity, ATPay.class);
        intent.putExtra(CARGO, data);
        intent.putExtra("id", truckId);
        activity.startActivityForResult(intent, callback);
    }

    /**
     * Order entry points pass no truck id, so truckId stays null for them.
     */
    public static void start(BaseFragment fragment, OrderListBean data, OnActivityCallback callback) {
        Intent intent = new Intent(fragment.getContext(), ATPay.class);
        intent.putExtra(ORDER, data);
        fragment.startActivityForResult(intent, callback);
    }

    public static void start(BaseActivity activity, OrderListBean data, OnActivityCallback callback) {
        Intent intent = new Intent(activity.getContext(), ATPay.class);
        intent.putExtra(ORDER, data);
        activity.startActivityForResult(intent, callback);
    }

    @Override
    protected int[] getObserverActions() {
        // Besides its own UI action, this screen listens for the WeChat pay result, which arrives
        // as a separate notification after wxPay hands off.
        return new int[]{uiAction(), Actions.Wallet.ACTION_WECHAT_PAY_RESULT};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMoney = findViewById(R.id.tvMoney);
        tvDes = findViewById(R.id.tvDes);
        button = findViewById(R.id.button);
        tvServiceMoney = findViewById(R.id.tvServiceMoney);
        button.setOnClickListener(v -> payClick());
        tvServiceMoney.setOnClickListener(v -> {
            new BaseDialog.Builder(this)
                    .setContentView(R.layout.dialog_service_money)
                    .setOnClickListener(R.id.btnConfirm, (dialog, iv) -> dialog.dismiss())
                    .show();
        });
        radioGroup = findViewById(R.id.radioGroup);

        String text = (tvPrivacy = findViewById(R.id.tvPrivacy)).getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The agreement phrase inside the text becomes a clickable span that opens the service-fee
        // rule page.
        StringUtil.setTextClick(text, style, "《运输圈平台服务费协议》", v -> AppBrowserActivity.showRuleByType(this, AppConfig.SERVICE_MONEY_POLICY));
        tvPrivacy.setText(style);
        // LinkMovementMethod is what lets the span receive taps; without it the phrase is plain
        // text.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // The selected state of tvPrivacy acts as the agreement checkbox checked by payClick, and
        // it flips only when both selection ends are -1.
        tvPrivacy.setOnClickListener(v -> {
            if (tvPrivacy.getSelectionStart() == -1 && tvPrivacy.getSelectionEnd() == -1) {
                tvPrivacy.setSelected(!tvPrivacy.isSelected());
            }
        });

        //隐藏掉某个支付方式
        payAli = findViewById(R.id.payAli);
        payWechat = findViewById(R.id.payWechat);
        // The emitted type picks the channels: 0 shows both, 1 hides Alipay and checks WeChat, 2
        // hides WeChat and checks Alipay, and any other value hides both. On error both are shown;
        // the subscription is disposed in onDestroy.
        paymentTypeDisposable = BaseLogic.paymentType()
                .subscribe(type -> {
                    payAli.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
                    payWechat.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
                    if (type == 0) {
                        payAli.setVisibility(View.VISIBLE);
                        payWechat.setVisibility(View.VISIBLE);
                    } else if (type == 1) {
                        payAli.setVisibility(View.GONE);
                        payWechat.setVisibility(View.VISIBLE);
                        payWechat.setChecked(true);
                    } else if (type == 2) {
                        payAli.setVisibility(View.VISIBLE);
                        payWechat.setVisibility(View.GONE);
                        payAli.setChecked(true);
                    } else {
                        payAli.setVisibility(View.GONE);
                        payWechat.setVisibility(View.GONE);
                    }
                }, e -> {
                    payAli.setVisibility(View.VISIBLE);
                    payWechat.setVisibility(View.VISIBLE);
                });
    }

    public void payClick() {
        hideKeyboard(this);
        // Without the agreement selected, the text shakes and nothing is sent.
        if (!tvPrivacy.isSelected()) {
            AnimatorUtils.shakeView(tvPrivacy);
            return;
        }
        //快速点击判断
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The progress dialog opened here is closed by the notification handlers or by the Alipay
        // callback.
        showDialog();
        // An order already carries its waybill number, so the order flow normally goes directly to
        // toPay.
        if (StringUtil.isEmpty(waybillNo) && orderBean != null) {
            waybillNo = orderBean.getWaybillNo();
        }
        if (StringUtil.isEmpty(waybillNo)) {//先提交缴纳保障金，获取信息
            // Channel code 1 means WeChat and 2 means Alipay, the same codes toPay passes to
            // payOrder.
            WalletLogic.getInstance().buyNow(multiAction(Actions.Wallet.ACTION_BUYNOW),
                    cargoBean.getId() + "", truckId, radioGroup.getCheckedRadioButtonId() == R.id.payWechat ? 1 : 2);
        } else {//进行支付
            toPay();
        }
    }

    void toPay() {
        // The caller gets RESULT_OK as soon as a payment request is made, even if the user leaves
        // before success; paySuccess later replaces it with a result that carries data=true.
        setResult(RESULT_OK);
        /**放从业保障金*/
        if (radioGroup.getCheckedRadioButtonId() == R.id.payWechat) {
            WalletLogic.getInstance().payOrder(multiAction(Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_WECHAT),
                    waybillNo, 1);
        } else {
            WalletLogic.getInstance().payOrder(multiAction(Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_ALIPAY),
                    waybillNo, 2);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The beans and truck id are saved so initData can rebuild the screen when the intent
        // extras are gone.
        if (cargoBean != null) bundle.putParcelable(CARGO, cargoBean);
        if (orderBean != null) bundle.putParcelable(ORDER, orderBean);
        if (!StringUtil.isEmpty(truckId)) bundle.putString("id", truckId);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Intent extras are read first, and the saved bundle is used only for a bean the extras
        // did not supply.
        cargoBean = getParcelable(CARGO);
        orderBean = getParcelable(ORDER);
        truckId = getString("id");
        if (cargoBean == null && bundle != null) {
            cargoBean = bundle.getParcelable(CARGO);
        }
        if (orderBean == null && bundle != null) {
            orderBean = bundle.getParcelable(ORDER);
        }
        // With neither a cargo nor an order there is nothing to pay, so the screen closes at once.
        if (cargoBean == null && orderBean == null) {
            finish();
            return;
        }
        if (cargoBean != null) {
            // The fee keeps up to two decimals: 1550 shows as "服务费:15.5元".
            tvServiceMoney.setText(String.format("服务费:%s元", StringUtil.getLongFloatString(cargoBean.getServiceAmount() / 100f, 2)));
            tvMoney.setText(String.format(getString(R.string.cargo_dispote), StringUtil.getLongFloatString(cargoBean.getDepositAmount() / 100f, 2)));
            // The two branches test opposite values, so a flag other than 0 or 1 shows the return
            // text for a cargo but the no-return text for an order.
            tvDes.setText(cargoBean.getIsReturnDeposit() == 0 ? R.string.dispote_no_return : R.string.dispote_return);//要返回
            // Deposit and fee are summed in cents before dividing: 20000 + 1550 = 21550 gives
            // "确认支付215.5元".
            button.setText(String.format("确认支付%s元", StringUtil.getLongFloatString((cargoBean.getDepositAmount() + cargoBean.getServiceAmount()) / 100.0F, 2)));
        } else if (orderBean != null) {
            tvServiceMoney.setText(String.format("服务费:%s元", StringUtil.getLongFloatString(orderBean.getServiceAmount() / 100f, 2)));
            tvMoney.setText(String.format(getString(R.string.cargo_dispote), StringUtil.getLongFloatString(orderBean.getDepositAmount() / 100f, 2)));
            tvDes.setText(orderBean.getIsReturnDeposit() == 1 ? R.string.dispote_return : R.string.dispote_no_return);//要返回
            button.setText(String.format("确认支付%s元", StringUtil.getLongFloatString((orderBean.getDepositAmount() + orderBean.getServiceAmount()) / 100.0F, 2)));
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int statusCode) {
        // Only status 3 or 4 is handled among failures: the dialog is hidden, a failed WeChat
        // result goes to payFailed, and a non-empty message is shown in a dialog.
        if (statusCode != 0) {
            if (statusCode == 3 || statusCode == 4) {
                hideDialog();
                if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                    payFailed();
                }
                if (!StringUtil.isEmpty(String.valueOf(obj))) {
                    new MessageDialog.Builder(this)
                            .setMessage(String.valueOf(obj))
                            .setTextGravity(Gravity.CENTER)
                            .setButtonText("确认").show();
                }
            }
        } else {
            if (action == Actions.Wallet.ACTION_BUYNOW) {//下一步准备支付
                // A successful buyNow carries the new waybill number; an empty one stops the flow
                // with the dialog hidden.
                waybillNo = (String) obj;
                if (StringUtil.isEmpty(waybillNo)) {
                    hideDialog();
                } else {
                    toPay();
                }
            } else if (action == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_WECHAT) {
                hideDialog();
                // The dialog closes before the hand-off to WeChat, because the outcome comes back
                // later as ACTION_WECHAT_PAY_RESULT.
                WXPayOrder wxPayOrderBean = (WXPayOrder) obj;
                if (wxPayOrderBean != null) wxPay(wxPayOrderBean);
            } else if (action == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_ALIPAY) {
                // For Alipay the dialog stays open, and the UI callback inside alipay closes it.
                String orderInfo = (String) obj;
                if (!StringUtil.isEmpty(orderInfo)) {
                    alipay(orderInfo);
                } else hideDialog();
            } else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                paySuccess();
            }
        }
    }

    void paySuccess() {
        hideDialog();
        // The data=true extra tells the caller that payment finished, not just that it was
        // attempted.
        Intent intent = new Intent();
        intent.putExtra("data", true);
        setResult(RESULT_OK, intent);
        startActivity(ATPaySuccess.class);
        finish();
    }

    void payFailed() {
    }

    void alipay(String orderInfo) {
        /**
         * 在线程池中发起支付宝支付
         */
        ThreadPoolManager.getInstance().execute(() -> {
                    try {
                        // 创建支付宝支付工具
                        PayTask alipay = new PayTask(this);
                        // 发起支付，获取支付结果
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        // 解析支付结果
                        runOnUiThread(() -> {
                            hideDialog();
                            String resultStatus = result.get("resultStatus");
                            String resultMsg = result.get("memo");
                            // A status of 9000 calls paySuccess and 6001 calls payFailed silently.
                            // Any other status toasts the code with the memo, so "4000" with an
                            // empty memo shows "[4000]支付失败".
                            if (!"6001".equals(resultStatus) && !"9000".equals(resultStatus)) {
                                toast("[" + resultStatus + "]" + (StringUtil.isEmpty(resultMsg) ? "支付失败" : resultMsg));
                                payFailed();
                                return;
                            }
                            if ("9000".equals(resultStatus)) {
                                paySuccess();
                            } else {
                                payFailed();
                            }
                        });
                    } catch (Exception e) {
                        // An exception from PayTask only closes the dialog; neither paySuccess nor
                        // payFailed runs.
                        hideDialog();
                    }
                }
        );
    }

    void wxPay(WXPayOrder wxPayOrderBean) {
        // Every field of the server-built order is copied unchanged into the request, signature
        // included, and WeChat checks them.
        PayReq req = new PayReq();
        req.appId = wxPayOrderBean.getAppid();
        req.partnerId = wxPayOrderBean.getPartnerid();
        req.prepayId = wxPayOrderBean.getPrepayid();
        req.packageValue = wxPayOrderBean.getPackageX();
        req.nonceStr = wxPayOrderBean.getNoncestr();
        req.timeStamp = wxPayOrderBean.getTimestamp();
        req.sign = wxPayOrderBean.getSign();
        getwxApi().sendReq(req);
    }

    private IWXAPI getwxApi() {
        // The API object is created and registered on first use and reused for later payments.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the payment-type callback from touching views after the activity is
        // destroyed.
        if (paymentTypeDisposable != null) {
            paymentTypeDisposable.dispose();
        }
        super.onDestroy();
    }
}
