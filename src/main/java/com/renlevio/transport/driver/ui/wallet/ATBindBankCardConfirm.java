/*
 * Second step of binding a bank card: the caller passes an apply id, a phone number and a card
 * number, and the user types the SMS code. A full six-character code is sent with the apply id and
 * card number through bindBankCardConfirm. Tapping the countdown button asks bindBankCard for a
 * fresh code. Results come back through onReceiverNotify, where a confirmed binding returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.verificationCodeView.VerificationCodeView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.WalletLogic;

public class ATBindBankCardConfirm extends BaseActivity {
    private CountdownView btnConfirm;
    private TextView tvMobile;
    private VerificationCodeView vertifyView;


    /**
     * The extras keys must match those read in initData: "id" holds the apply id and "data" holds
     * the bank card number. The callback receives the RESULT_OK that is set after a successful
     * confirm.
     */
    public static void start(BaseActivity baseActivity, String id, String cellphone, String bankCardNo, OnActivityCallback callback) {
        Intent intent = new Intent(baseActivity, ATBindBankCardConfirm.class);
        intent.putExtra("id", id);
        intent.putExtra("mobile", cellphone);
        intent.putExtra("data", bankCardNo);
        baseActivity.startActivityForResult(intent, callback);
    }
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bank_card_confirm;
    }

    private String applyId;
    private String mobile;
    private String bankcardNo;

    /**
     * The resend request goes through multiAction(ACTION_BIND_BANK_CARD) rather than this list;
     * onReceiverNotify handles both actions.
     */
    @Override
    protected int[] getObserverActions() {
        return new int[]{
                Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        vertifyView = (VerificationCodeView) findViewById(R.id.vertifyView);
        btnConfirm = (CountdownView) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(v -> {
            getSmsCode();
        });

        // Grays the button text while the countdown runs and restores the accent color when it
        // ends.
        btnConfirm.setOnCountDownListener(new CountdownView.OnCountDownListener() {
            @Override
            public void onCountDownStart() {
                btnConfirm.setTextColor(getColor(R.color.textcolorSecondary));
            }

            @Override
            public void onCountDownOver() {
                btnConfirm.setTextColor(ContextCompat.getColor(ATBindBankCardConfirm.this, R.color.common_accent_color));
            }
        });

        vertifyView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String smsCode = vertifyView.getInputContent();
                // Only a code of exactly six characters is submitted: "12345" returns here and
                // waits for more input, while "123456" goes to commit.
                if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6){
                    return;
                }
                commit(smsCode);
            }

            @Override
            public void deleteContent() {

            }
        });
    }

    /**
     * Requests a new code for the same card and phone; the countdown restarts only after the
     * success result arrives in onReceiverNotify.
     */
    void getSmsCode() {
        showDialog();
        WalletLogic.getInstance().bindBankCard(multiAction(Actions.Wallet.ACTION_BIND_BANK_CARD), bankcardNo, mobile);
    }

    /**
     * Sends the code together with the applyId and bankcardNo read in initData; the outcome
     * arrives as ACTION_BIND_BANK_CARD_CONFIRM.
     */
    void commit(String code) {
        showDialog();
        WalletLogic.getInstance().bindBankCardConfirm(Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM, applyId, bankcardNo, code);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyId = getString("id");
        mobile = getString("mobile");
        bankcardNo = getString("data");
        // Without any one of the three extras no request could be made, so the screen closes
        // before the countdown starts.
        if (StringUtil.isEmpty(applyId) || StringUtil.isEmpty(mobile) || StringUtil.isEmpty(bankcardNo)) {
            finish();
            return;
        }
        // Starts the countdown at once, matching the label below that says a code has already been
        // sent; the phone number is shown masked.
        btnConfirm.start();
        tvMobile.setText("验证码已发送至 " + StringUtil.hideMobile(mobile));
    }


    @Override
    public void onReceiverNotify(final int action, final Object data, int reault) {
        // Result 0 is success for either request. Results 3 and 4 close the loading dialog and
        // toast the returned message, and the screen stays open so the user can retry.
        switch (reault) {
            case 0:
                if (action == Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM) {
                    hideDialog();
                    toast(data);
                    setResult(RESULT_OK);
                    finish();
                } else if (action == Actions.Wallet.ACTION_BIND_BANK_CARD) {
                    hideDialog();
                    btnConfirm.start();
                    toast(data);
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(data + "");
                break;
            default:
                break;
        }
    }
}
