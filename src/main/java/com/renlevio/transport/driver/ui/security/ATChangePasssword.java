/*
 * Screen that either changes the password using the old one (type 0) or resets it using an SMS
 * code (type 1). Static helpers start it in each mode, and initData reads the mode and hides the
 * old-password field and forget button in reset mode. The forget button runs the captcha, then SMS
 * verification, then reopens this screen in reset mode and closes itself. changePassword checks
 * the inputs and sends one of two UserLogic requests. onReceiverNotify closes the screen on
 * success or shows the error text.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.widget.view.PasswordEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;

public class ATChangePasssword extends BaseActivity {

    private PasswordEditText etPasswordOld;
    private PasswordEditText etPassword;
    private PasswordEditText etPasswordReset;
    TextView tvTitle;
    private String smsCode;

    /**
     * Starts reset mode. smsCode goes under "data" and, with the mobile, is passed to the reset
     * request.
     */
    public static void forgetPassword(Context context, String mobile, String smsCode) {
        Intent intent = new Intent(context, ATChangePasssword.class);
        intent.putExtra("type", 1);
        intent.putExtra("data", smsCode);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * Starts change mode, which requires the old password.
     */
    public static void startChangePassword(Context context) {
        Intent intent = new Intent(context, ATChangePasssword.class);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    //type:0 修改密码，1：重置密码
    int viewType = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        etPasswordOld = findViewById(R.id.et_password_old);
        etPassword = findViewById(R.id.et_password);
        etPasswordReset = findViewById(R.id.et_password_reset);
        // btnConfirm and btnForget are fields declared further down.
        btnConfirm = findViewById(R.id.btnConfirm);
        btnForget = findViewById(R.id.btnForget);
        tvTitle = findViewById(R.id.tvTitle);
        btnForget.setOnClickListener(view -> {
            //验证图形验证码
            startActivityForResult(new Intent(this, ATCaptcha.class), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    //短信验证码验证
                    startActivityForResult(ATSendSmsCode.start(ATChangePasssword.this, SpUtils.getUserInfo().getCellphone()), new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == RESULT_OK) {
                                // The mobile comes from stored user info, not from any input, and
                                // the verified code comes back in the "data" extra.
                                forgetPassword(ATChangePasssword.this, SpUtils.getUserInfo().getCellphone(), data.getStringExtra("data"));
                                // This change-mode instance closes, leaving only the new
                                // reset-mode screen open.
                                ATChangePasssword.this.finish();
                            }
                        }
                    });
                }
            });
        });
        btnConfirm.setOnClickListener(view -> {
            changePassword();
        });
    }

    void changePassword() {
        Editable oldPassword = etPasswordOld.getText();
        Editable newPassword = etPassword.getText();
        Editable resetPassword = etPasswordReset.getText();
        // The checks run in order and stop at the first failure. The old password is required only
        // in change mode.
        if (viewType == 0 && TextUtils.isEmpty(oldPassword)) {
            toast("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            toast("请输入新密码");
            return;
        }
        // The minimum length is 6, so for example "12345" is rejected and the field shakes.
        if (newPassword.length() < 6) {
            toast("密码长度最少为6位，请重新输入");
            AnimatorUtils.shakeView(etPassword);
            return;
        }

        // In reset mode the old field is hidden, so this comparison is skipped.
        if (viewType == 0 && newPassword.toString().equals(oldPassword.toString())) {
            toast("新密码不能和旧密码相同，请重新输入");
            return;
        }
        // The confirmation must match the new password exactly.
        if (!newPassword.toString().equals(resetPassword.toString())) {
            toast("两次密码输入不一致");
            return;
        }
        // The dialog stays up until onReceiverNotify hides it.
        showDialog();
        if (viewType == 0) {
            UserLogic.getInstance().changePassword(multiAction(Actions.User.ACTION_CHANGE_PASSWORD), SpUtils.getUserInfo().getCellphone(), oldPassword.toString(), newPassword.toString());
        } else {
            // mobile and smsCode come from the extras that initData reads.
            UserLogic.getInstance().resetPassword(multiAction(Actions.User.ACTION_CHANGE_PASSWORD), mobile, newPassword.toString(), smsCode);
        }
    }

    private SubmitButton btnConfirm;
    private View btnForget;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getInt("type") pairs with the "type" extra set by the two launch helpers, and "data"
        // carries the SMS code in reset mode.
        viewType = getInt("type");
        smsCode = getString("data");
        if (viewType == 1) {
            mobile = getString("mobile");
            setTitle("重置密码");
            tvTitle.setText("重置密码");
            etPasswordOld.setVisibility(View.GONE);
            btnForget.setVisibility(View.GONE);
        } else {
            setTitle("设置登录密码");
            tvTitle.setText("设置登录密码");
        }
    }

    private String mobile;

    @Override
    public void onReceiverNotify(int action, Object data, int subAction) {
        // subAction 0 opens the success screen and closes this one, and 3 or 4 hide the dialog and
        // show the returned data as text. Other values are ignored and the dialog stays.
        switch (subAction) {
            case 0:
                hideDialog();
                if (action == Actions.User.ACTION_CHANGE_PASSWORD) {
                    startActivity(ATSetPasswordSuccess.class);
                } else if (action == Actions.User.ACTION_RESET_PASSWORD) {
                    startActivity(ATSetPasswordSuccess.class);
                }
                finish();
                break;
            case 3:
            case 4:
                hideDialog();
                toast(data + "");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_passsword;
    }
}
