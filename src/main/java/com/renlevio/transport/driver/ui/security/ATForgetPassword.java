/*
 * First step of password recovery for a user who enters a mobile number. On confirm, the number is
 * checked, then the captcha screen runs, then SMS verification for that number. A verified code
 * opens the password screen in reset mode with the number and the code. This screen closes once
 * the reset screen opens, and a cancelled step leaves it open.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

public class ATForgetPassword extends BaseActivity {
    @Override
    public void onReceiverNotify(int action, Object data, int subAction) {

    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    private EditText etMobile;
    private SubmitButton btnConfirm;

    @Override
    protected void initView(Bundle savedInstanceState) {
        etMobile = findViewById(R.id.et_mobile);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(view -> {
            String mobile = etMobile.getText().toString();
            // The keyboard is hidden before any check, so it also closes when the number is
            // rejected.
            hideKeyboard(this);
            if (!StringUtil.isPhoneNumber(mobile)) {
                toast("请输入正确手机号");
                return;
            }
            // The number is captured by the callback, so the SMS goes to the number checked at the
            // time of the click.
            startActivityForResult(new Intent(this, ATCaptcha.class), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    sendSmsCode(mobile);
                }
            });
        });
    }

    void sendSmsCode(String mobile) {
        startActivityForResult(ATSendSmsCode.start(ATForgetPassword.this, mobile), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The SMS screen returns the code in the "data" extra, and it becomes the code for
                // the reset request.
                ATChangePasssword.forgetPassword(ATForgetPassword.this, mobile, data.getStringExtra("data"));
                ATForgetPassword.this.finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }
}
