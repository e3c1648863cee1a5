/*
 * Lets the user pay a cargo deposit either from the wallet balance or from a bound bank card. Row
 * clicks set paytType, 1 for balance and 2 for bank card. commit opens PayDialog with a password
 * view for the balance or an SMS-code view for the card. showBank uses the cached card to decide
 * whether the card row appears. It runs once in initData and again when the card request notifies.
 * On completion the dialog callback sets RESULT_OK and finishes.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.dialog.PayDialog;

public class ATPayMethod extends BaseActivity {
    private LinearLayoutCompat layoutBalance, layoutBankcard;
    private TextView tvBankCardNo;
    private AppCompatImageView radioBalance, radioBank;
    /**
     * Holds the chosen method; it is set only by the two row click listeners.
     */
    private int paytType;
    private CargoBean cargoBean;

    public static void start(BaseActivity activity, CargoBean data, OnActivityCallback callback) {
        Intent intent = new Intent(activity, ATPayMethod.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, callback);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutBalance = findViewById(R.id.layoutBalance);
        radioBalance = findViewById(R.id.radioBalance);
        layoutBankcard = findViewById(R.id.layoutBankcard);
        tvBankCardNo = findViewById(R.id.tvBankCardNo);
        radioBank = findViewById(R.id.radioBank);
        // The radio images forward to their rows, so the selection and paytType change in one
        // place.
        radioBalance.setOnClickListener(v -> layoutBalance.performClick());
        radioBank.setOnClickListener(v -> layoutBankcard.performClick());
        layoutBankcard.setOnClickListener(v -> {
            layoutBankcard.setSelected(true);
            layoutBalance.setSelected(false);
            paytType = 2;
        });
        layoutBalance.setOnClickListener(v -> {
            layoutBalance.setSelected(true);
            layoutBankcard.setSelected(false);
            paytType = 1;
        });
        // The bank card is selected by default before any card data has loaded.
        layoutBankcard.performClick();
        findViewById(R.id.btnConfirm).setOnClickListener(v -> commit());
    }

    /**
     * Both branches show the deposit in yuan, 5000 cents as "50", and pass the amount to the
     * dialog as a cent string.
     */
    void commit() {
        if (paytType == 1) {//通过余额支付
            PayDialog.Builder builder = new PayDialog.Builder(this)
                    .setMoney("" + StringUtil.getLongFloatString(cargoBean.getDepositAmount() / 100.0F, 2))
                    .setListener(new PayDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
            if (AppConfig.testMoney) {
                // Balance payments confirm with the pay password.
                builder.showPasswordView(this, 3, 1 + "");//免费下单1分钱
            } else {
                builder.showPasswordView(this, 3, cargoBean.getDepositAmount() + "");
            }
        } else {
            PayDialog.Builder builder = new PayDialog.Builder(this)
                    .setMoney("" + StringUtil.getLongFloatString(cargoBean.getDepositAmount() / 100.0F, 2))
                    .setListener(new PayDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
            if (AppConfig.testMoney) {
                // Card payments confirm with an SMS code, sent together with the cargo id.
                builder.showSmsCodeView(cargoBean.getId() + "", 3, 1 + "");//免费下单1分钱
            } else {
                builder.showSmsCodeView(cargoBean.getId() + "", 3, cargoBean.getDepositAmount() + "");//货源ID
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cargo arrives under "data"; without it there is no amount to pay, so the screen
        // closes.
        cargoBean = getParcelable("data");
        if (cargoBean == null) {
            finish();
            return;
        }
        showBank();
        // The card request refreshes the card; its success notification runs showBank again.
        WalletLogic.getInstance().getBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    void showBank() {
        BankCardBean bean = SpUtils.getObject("myBankcard", BankCardBean.class);
        // Without a cached card, the bank card row is hidden and the balance is selected; a card
        // that shows up later is selected again, as at the start.
        if (bean == null) {
            layoutBankcard.setVisibility(View.GONE);
            layoutBalance.performClick();
        } else {
            if (layoutBankcard.getVisibility() != View.VISIBLE) {
                layoutBankcard.performClick();
            }
            layoutBankcard.setVisibility(View.VISIBLE);
            tvBankCardNo.setText(StringUtil.hideBankCardNo(bean.getCardNumber()));
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int statusCode) {
        // Failures with status 3 or 4 only hide the dialog, and the current selection stays.
        if (statusCode != 0) {
            if (statusCode == 3 || statusCode == 4) {
                hideDialog();
            }
        } else {
            // showBank reads the cached card again rather than using obj.
            if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                showBank();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_method;
    }
}
