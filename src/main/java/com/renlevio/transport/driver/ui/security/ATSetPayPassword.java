/*
 * Pay password form: the user types the new password twice, and commit() checks it locally. The
 * captcha screen and an SMS code screen for the stored phone number must each return RESULT_OK
 * before changePayPassword is sent. A successful reply shows a toast and closes the screen;
 * failures show the server message. The three start overloads open the same screen from a Context,
 * a BaseActivity or a BaseFragment.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;

import androidx.annotation.Nullable;

import com.hjq.widget.view.PasswordEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.WalletLogic;

public class ATSetPayPassword extends BaseActivity {
    private PasswordEditText etPassword;
    private PasswordEditText etPasswordReset;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ATSetPayPassword.class));
    }

    public static void start(BaseActivity context) {
        context.startActivity(ATSetPayPassword.class);
    }

    public static void start(BaseFragment fragment) {
        fragment.startActivity(ATSetPayPassword.class);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(v -> commit());
        etPassword = findViewById(R.id.et_password);
        etPasswordReset = findViewById(R.id.et_password_reset);

        // Both fields mask the typed characters.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPasswordReset.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Checks run in order and stop at the first failure: empty, then shorter than 6, then
     * mismatch.
     */
    void commit() {
        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordReset.getText().toString();
        if (TextUtils.isEmpty(password)) {
            toast("请输入支付密码");
            return;
        }

        // Only the lower bound is tested here: 5 characters is rejected with a shake of the first
        // field, while 6 or more pass on to the match check.
        if (password.length() < 6) {
            toast("密码长度为6位数字，请重新输入");
            AnimatorUtils.shakeView(etPassword);
            return;
        }

        // An empty confirmation field fails here, since the first field is already known to be
        // non-empty.
        if (!password.equals(passwordAgain)) {
            toast("两次密码输入不一致");
            return;
        }

        startActivityForResult(new Intent(this, ATCaptcha.class), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode != -1) {
                    return;
                }
                // The password captured when commit ran is the one sent; edits made while the
                // verification screens are open are not picked up.
                startActivityForResult(ATSendSmsCode.start(ATSetPayPassword.this, SpUtils.getUserInfo().getCellphone())
                        , new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                if (resultCode != -1) {
                                    return;
                                }
                                showDialog();

                                WalletLogic.getInstance().changePayPassword(multiAction(Actions.Wallet.ACTION_CHANGE_PAY_PASSWORD),
                                        password);
                            }
                        });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {
        switch (code) {
            case 0:
                hideDialog();
                // Only the change-password reply closes the screen; code 0 for any other action
                // just hides the dialog.
                if (action == Actions.Wallet.ACTION_CHANGE_PAY_PASSWORD) {
                    toastSuccess("修改成功");
                    finish();
                }

                break;

            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }
}
