/*
 * SMS code screen: it takes a phone number through start(), sends a code to it as soon as it
 * opens, and lets the user resend from a countdown button. When six characters are entered, the
 * code is checked with the server. On success the screen finishes with RESULT_OK, the code under
 * "data" and the number under "mobile". Without a number it finishes at once with no result set.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.verificationCodeView.VerificationCodeView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

public class ATSendSmsCode extends BaseActivity {
    private TextView tvMobile;
    private CountdownView btnConfirm;
    private VerificationCodeView vertifyView;

    private SmsLogic mLogic = new SmsLogic();
    private String mobile;

    /**
     * Returns the Intent rather than starting it, so callers can launch it for a result; the
     * number goes in the "data" extra.
     */
    public static Intent start(Context context, String mobile) {
        Intent intent = new Intent(context, ATSendSmsCode.class);
        intent.putExtra("data", mobile);
        return intent;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        vertifyView = findViewById(R.id.vertifyView);
        mobile = getString("data");
        tvMobile = findViewById(R.id.tvMobile);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setRunningText("已发送");
        tvMobile.setText("验证码将发送至 " + StringUtil.hideMobile(mobile));

        btnConfirm.setOnClickListener(v -> getSmsCode());
        // The countdown starts only after a successful send reply, so a failed send leaves the
        // button ready to tap again; the colour is secondary while running and accent when over.
        btnConfirm.setOnCountDownListener(new CountdownView.OnCountDownListener() {
            @Override
            public void onCountDownOver() {
                btnConfirm.setTextColor(ContextCompat.getColor(ATSendSmsCode.this, R.color.common_accent_color));
            }

            @Override
            public void onCountDownStart() {
                btnConfirm.setTextColor(getColor(R.color.textcolorSecondary));
            }
        });

        vertifyView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void deleteContent() {

            }

            @Override
            public void inputComplete() {
                String code = vertifyView.getInputContent();
                // Only input of exactly six characters is validated; shorter or longer input does
                // nothing.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    validateSmsCode(code);
                }
            }
        });
    }

    void getSmsCode() {
        showDialog();
        mLogic.sendSms(multiAction(Actions.Common.ACTION_GET_SMS), mobile);
    }

    void validateSmsCode(String code) {
        hideKeyboard(this);
        showDialog();
        mLogic.validateSmsCode(multiAction(Actions.Common.VALIDATE_SMSCODE), mobile, code);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An empty or null number finishes at once; with no setResult call the caller gets
        // RESULT_CANCELED, and the callers here then stop their chain.
        if (!TextUtils.isEmpty(mobile)) {
            getSmsCode();
        } else {
            finish();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {
        switch (code) {
            case 0:
                hideDialog();
                if (action == Actions.Common.ACTION_GET_SMS) {
                    btnConfirm.start();
                    tvMobile.setText("验证码已发送至 " + StringUtil.hideMobile(mobile));
                } else if (action == Actions.Common.VALIDATE_SMSCODE) {
                    // The entered code and the number are returned so a caller can reuse them; the
                    // callers here check only the result code.
                    Intent intent = new Intent();
                    intent.putExtra("data", vertifyView.getInputContent());
                    intent.putExtra("mobile", mobile);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

            case 3:
            case 4:
                hideDialog();

                // Both requests report failure the same way, as a toast of obj.
                if (action == Actions.Common.ACTION_GET_SMS) {
                    toast(String.valueOf(obj));
                } else if (action == Actions.Common.VALIDATE_SMSCODE) {
                    toast(String.valueOf(obj));
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_sms_code;
    }
}
