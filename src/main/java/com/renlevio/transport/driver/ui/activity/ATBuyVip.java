/*
 * Shows a payment screen for a purchase where the user picks wallet balance or bank card, then
 * opens a payment dialog once the cached wallet state allows it. The balance, the masked card
 * number and the real name are read from SpUtils cache when the screen starts. On restart, wallet
 * status and bank card are requested again through WalletLogic. A bank card notification redraws
 * the cached data. The payType field is written by the two label listeners and read by commit.
 */
package com.renlevio.transport.driver.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.dialog.PayDialog;
import com.renlevio.transport.driver.ui.wallet.ATBankCard;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;
import com.renlevio.transport.driver.ui.wallet.ATWalletAuthIng;

public class ATBuyVip extends BaseActivity {
    private AppCompatImageView radioBalance;
    private AppCompatImageView radioBank;
    private SubmitButton btnConfirm;
    private AppCompatImageView btnActivity;
    private TextView tvBalance;
    private TextView tvBankCardNo;
    private TextView tvBankName;
    // 1 = wallet balance, 2 = bank card
    private int payType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        radioBalance = findViewById(R.id.radioBalance);
        tvBankCardNo = (TextView) findViewById(R.id.tvBankCardNo);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        radioBank = findViewById(R.id.radioBank);
        btnActivity = findViewById(R.id.btnActivity);
        btnConfirm = (SubmitButton) findViewById(R.id.btnConfirm);
        // Every path to a payment dialog goes through commit, which guards against double taps and
        // checks the wallet first.
        btnConfirm.setOnClickListener(view -> commit());

        findViewById(R.id.labelBank).setOnClickListener(view -> {
            payType = 2;
            radioBalance.setSelected(false);
            radioBank.setSelected(true);
        });
        // The radio delegates to the label so that the selection logic for the bank option lives
        // in one listener.
        radioBank.setOnClickListener(view -> findViewById(R.id.labelBank).performClick());

        findViewById(R.id.labelBalance).setOnClickListener(view -> {
            payType = 1;
            radioBank.setSelected(false);
            radioBalance.setSelected(true);
        });
        // Preselects the bank card option, so payType is 2 from the start rather than 0.
        findViewById(R.id.labelBank).performClick();
    }

    /**
     * Returns true only when no blocking wallet state is found. It shows a prompt and returns
     * false when the cached status is missing or not opened, or when it is opened but the bind
     * status is 0 or 2. When the status is in authentication, it opens that screen and returns
     * false. Any other status passes.
     */
    boolean check() {
        WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
        // A missing cache entry is treated the same as an unopened wallet, which also keeps the
        // later branches from dereferencing null.
        if (walletStatusInfo == null || walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED) {//钱包未开户
            new MessageDialog2.Builder(this)
                    .setMessage("当前账号还没有开户，是否去开户？")
                    .setConfirm("去开户")
                    .setListener(new MessageDialog2.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            startActivity(ATOpenWallet.class);
                        }
                    }).show();
            return false;
        } else if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_OPENED) {//钱包已开户
            // For example, bind status 1 falls through to return true, while 0 or 2 stops the
            // payment.
            if (walletStatusInfo.getBindStatus() == 0 || walletStatusInfo.getBindStatus() == 2) {//未绑定银行卡
                new MessageDialog2.Builder(this)
                        .setMessage("当前账号还没有绑定银行卡，是否去绑定？")
                        .setListener(new MessageDialog2.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                startActivity(ATBankCard.class);
                            }
                        }).show();
                return false;
            }
        } else if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_ING) {//钱包认证中
            startActivity(ATWalletAuthIng.class);
            return false;
        }
        return true;
    }

    void commit() {
        // A rapid second tap returns here before any dialog can open twice.
        if (AndroidUtil.isFastDoubleClick()) return;
        if (!check()) {
            return;
        }
        if (payType == 0) {
            toast("请选择支付方式");
            return;
        }
        // Bank card payments go through an SMS code dialog; the other branch, wallet balance, goes
        // through a password dialog.
        if (payType == 2) {
            PayDialog.Builder builder = new PayDialog.Builder(this)
                    .setMoney("3888")
                    .setListener(new PayDialog.OnListener() {

                        @Override
                        public void onCompleted(BaseDialog dialog) {
                        }
                    });
            // AppConfig.testMoney selects which amount string is passed to the dialog, while the
            // displayed money stays "3888" in both cases.
            if (AppConfig.testMoney) {
                builder.showSmsCodeView("0", 6, "1");
            } else {
                builder.showSmsCodeView("0", 6, "388800");
            }
        } else {
            PayDialog.Builder builder = new PayDialog.Builder(this)
                    .setMoney("3888");
            if (AppConfig.testMoney) {
                builder.showPasswordView(this, 6, "1");
            } else {
                builder.showPasswordView(this, 6, "388800");
            }
        }
    }

    void showData() {
        WalletBalance balance = SpUtils.getObject("myWalletBalance", WalletBalance.class);
        if (balance != null) {
            // The empty-string concatenation turns the total into text for the TextView.
            tvBalance.setText("" + balance.getTotal());
        }
        BankCardBean bankCard = SpUtils.getObject("myBankcard", BankCardBean.class);
        if (bankCard != null) {
            // Only a masked form of the card number is displayed.
            tvBankCardNo.setText(StringUtil.hideBankCardNo(bankCard.getCardNumber()));
        }
        tvBankName.setText(SpUtils.getUserInfo().getRealName());
    }

    /**
     * Both requests are fired together; only the bank card reply is acted on in onReceiverNotify.
     */
    void getBankCard() {
        WalletLogic.getInstance().getWalletStatusInfo(multiAction(Actions.Wallet.ACTION_WALLET_STATUS_INFO));
        WalletLogic.getInstance().getBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes wallet data each time the user comes back, for example after opening or
        // binding on the screens launched by check.
        getBankCard();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showData();
    }

    @Override
    public void onReceiverNotify(int action, Object netData, int type) {
        // Notifications with a nonzero type are ignored.
        if (type != 0) {
            return;
        }
        if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
            showData();
        }
    }
}
