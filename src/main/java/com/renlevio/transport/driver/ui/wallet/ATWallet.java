/*
 * Shows the wallet balance and the masked bound card number, and links to card, bill and
 * pay-password screens. initData requests the balance and the card, and shows any cached balance
 * meanwhile. onReceiverNotify then writes the balance from the response and the card number from
 * the cache. The checkbox switches the balance between visible and masked. The copy button uses
 * the full card number kept in the text view's tag.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.layout.SettingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.security.ATSetPayPassword;

public class ATWallet extends BaseActivity {
    private ImageView btnCopy;
    private TextView tvBalance, tvCardNo;
    private AppCompatCheckBox switchPassword;
    private ShapeButton btnCash, btnRecharge;
    private SettingBar layoutBank, layoutBill, layoutSetting;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Wallet.ACTION_WALLET_BALANCE};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnCopy = findViewById(R.id.btnCopy);
        tvBalance = findViewById(R.id.tvBalance);
        tvCardNo = findViewById(R.id.tvCardNo);
        switchPassword = findViewById(R.id.switchPassword);
        btnCash = findViewById(R.id.btnCash);
        btnRecharge = findViewById(R.id.btnRecharge);
        layoutBank = findViewById(R.id.layoutBank);
        layoutBill = findViewById(R.id.layoutBill);
        layoutSetting = findViewById(R.id.layoutSetting);

        // Checked shows the balance digits; unchecked masks them like a password field.
        switchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    tvBalance.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    tvBalance.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        btnCopy.setOnClickListener(v -> {
            // The tag holds the unmasked number set by showData; it is null when no card is
            // cached, and then copy does nothing.
            Object cardNo = tvCardNo.getTag();
            if (cardNo == null) {
                return;
            }
            AndroidUtil.clipboardCopyText(this, String.valueOf(cardNo));
        });

        //提现
        btnCash.setOnClickListener(v -> {
        });

        btnRecharge.setOnClickListener(v -> {
            //充值
        });

        //银行卡
        layoutBank.setOnClickListener(v -> {
            startActivity(ATBankCard.class);
        });

        layoutBill.setOnClickListener(v -> {
            startActivity(ATBillList.class);
        });

        layoutSetting.setOnClickListener(v -> {
            ATSetPayPassword.start(this);
        });
    }

    void showData() {
        BankCardBean bean = SpUtils.getObject("myBankcard", BankCardBean.class);
        if (bean != null) {
            tvCardNo.setTag(bean.getCardNumber());
            tvCardNo.setText(StringUtil.hideBankCardNo(bean.getCardNumber()));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWalletBalance();
        getBankCard();
        // The cached balance fills the view at once; the balance response overwrites it.
        WalletBalance bean = SpUtils.getObject("myWalletBalance", WalletBalance.class);
        if (bean != null) {
            tvBalance.setText(String.valueOf(bean.getTotal()));
        }
    }

    private void getWalletBalance() {
        // The balance request uses the raw action constant that getObserverActions lists, while
        // the card request goes through multiAction.
        WalletLogic.getInstance().getBalance(Actions.Wallet.ACTION_WALLET_BALANCE);

    }

    void getBankCard() {
        WalletLogic.getInstance().getBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int statusCode) {
        if (statusCode != 0) {
            if (statusCode == 3 || statusCode == 4) {
                // Failures with status 3 or 4 toast whatever obj holds.
                toast(obj);
            }
        } else {
            if (action == Actions.Wallet.ACTION_WALLET_BALANCE) {
                WalletBalance data = (WalletBalance) obj;
                if (data != null) {
                    tvBalance.setText(data.getTotal() + "");
                }
            } else if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                // The card number is read from the cache, not from obj.
                showData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }
}
