/*
 * Shows the driver's bound bank card, read from the SpUtils entry myBankcard, or an empty state
 * with a bind button. getData draws the cached card at once, then asks WalletLogic for the wallet
 * status and the card; replies redraw from the cache rather than from the returned object.
 * Unbinding runs a confirm dialog, then a pay password dialog, then unBindBankCard, and a
 * successful reply switches to the empty state. Coming back from ATBindBankCard finishes this
 * screen whatever the result.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.dialog.PayPasswordDialog;

public class ATBankCard extends BaseActivity {

    private CustomViewStub layoutEmpty;
    private CustomViewStub layoutBank;

    @Override
    protected int[] getObserverActions() {
        // ACTION_UNBIND_BANKCARD is observed directly because unBindBankCard is given that action
        // itself, not a multiAction one.
        return new int[]{uiAction(), Actions.Wallet.ACTION_UNBIND_BANKCARD};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutEmpty = findViewById(R.id.layoutEmpty);
        layoutBank = findViewById(R.id.layoutBank);
    }

    void showEmpty() {
        layoutBank.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);

        // The listener is set again each time the empty state shows; this screen closes on any
        // result from ATBindBankCard, so a new card is shown only on a later visit.
        View view = layoutEmpty.findViewById(R.id.btnBind);
        view.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, ATBindBankCard.class), new OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    ATBankCard.this.finish();
                }
            });
        });
    }

    void showData() {
        // When no card is cached this falls back to the empty state, so exactly one of the two
        // stubs ends up visible.
        BankCardBean bankCardBean = SpUtils.getObject("myBankcard", BankCardBean.class);

        if (bankCardBean != null) {
            layoutBank.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);

            View bankBg = layoutBank.findViewById(R.id.bankBg);
            ImageView ivBank = layoutBank.findViewById(R.id.ivBank);
            TextView tvBankName = layoutBank.findViewById(R.id.tvBankName);
            TextView tvBankCardNo = layoutBank.findViewById(R.id.tvBankCardNo);

            // The bank name must not be null, because getBankBg and getBankIcon both switch on it
            // and switching on a null String throws.
            bankBg.setBackgroundResource(getBankBg(bankCardBean.getBankName()));
            ivBank.setImageResource(getBankIcon(bankCardBean.getBankName()));
            tvBankName.setText(bankCardBean.getBankName());
            tvBankCardNo.setText(StringUtil.hideBankCardNo(bankCardBean.getCardNumber()));

            // Unbinding needs two confirmations: the message dialog, then the pay password in
            // unBingBankcard.
            findViewById(R.id.btnUnBind).setOnClickListener(v -> {
                new MessageDialog2.Builder(this)
                        .setMessage("您确定要解除银行卡绑定吗？")
                        .setListener(dialog -> unBingBankcard())
                        .show();
            });
        } else {
            showEmpty();
        }
    }

    void unBingBankcard() {
        new PayPasswordDialog.Builder(this)
                .setListener(new PayPasswordDialog.OnListener() {
                    @Override
                    public void onCompleted(BaseDialog dialog, String password) {
                        ATBankCard.this.showDialog();
                        // The card id is read from the cache at the moment the password is
                        // completed, so the cache must still hold the card that was shown.
                        BankCardBean bankCardBean = SpUtils.getObject("myBankcard", BankCardBean.class);
                        WalletLogic.getInstance().unBindBankCard(Actions.Wallet.ACTION_UNBIND_BANKCARD, bankCardBean.getId(), password);
                    }
                })
                .show();
    }

    void getData() {
        // Cached data is drawn first so the screen is filled before the network replies.
        showData();
        WalletLogic.getInstance().getWalletStatusInfo(multiAction(Actions.Wallet.ACTION_WALLET_STATUS_INFO));
        WalletLogic.getInstance().getBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        switch (code) {
            case 0:
                if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                    BankCardBean bankCardBean = (BankCardBean) object;
                    // The reply object is not used for drawing; the screen is redrawn from the
                    // myBankcard cache.
                    showData();
                } else if (action == Actions.Wallet.ACTION_UNBIND_BANKCARD) {
                    hideDialog();
                    // Only the view switches to empty here; this screen does not touch the
                    // myBankcard cache.
                    showEmpty();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                    // When the card request fails, the cached wallet status decides: a stored
                    // bindStatus other than 1 redraws from the cache, while a missing status or
                    // status 1 leaves the screen as it is and shows no toast.
                    WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
                    if (walletStatusInfo != null && walletStatusInfo.getBindStatus() != 1) {
                        showData();
                    }
                } else {
                    toast(object);
                }
                break;
        }
    }

    /**
     * With no case labels, every bank name gets the default icon; getBankBg likewise always
     * returns the blue background.
     */
    public static int getBankIcon(String bankName) {
        int icon = R.drawable.bank_zgyh;
        switch (bankName) {
        }
        return icon;
    }

    public static int getBankBg(String bankName) {
        int bg = R.drawable.bank_bg_blue;
        switch (bankName) {
        }
        return bg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard;
    }
}
