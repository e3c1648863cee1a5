/*
 * Account deletion screen: it shows the stored phone number masked and asks for confirmation in a
 * dialog. It then runs a captcha screen, an SMS code screen for that number, and finally the
 * deletion request for the stored user id. Each step starts only when the previous screen returns
 * RESULT_OK. The request's reply arrives in onReceiverNotify, which opens the success screen on
 * code 0 and shows the message for codes 3 and 4.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;

public class ATLogOff extends BaseActivity {
    TextView tvMobile;

    @Override
    protected int[] getObserverActions() {

        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMobile = findViewById(R.id.tvMobile);
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);

            // Confirming dismisses the dialog before the verification chain starts; cancelling
            // only dismisses it.
            builder.setContent("确定要删除账号吗？").setConfirm("开始删除", v1 -> {
                builder.dismiss();
                logOff();
            }).setCancel("我再想想", v3 -> builder.dismiss()).show();
        });
    }

    // Captcha first, then SMS verification, then the account deletion request
    void logOff() {
        startActivityForResult(new Intent(this, ATCaptcha.class), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // -1 is Activity.RESULT_OK; any other result, such as the user backing out of the
                // captcha, ends the chain with nothing shown.
                if (resultCode != -1) {
                    return;
                }

                // The number is read from stored user info again here, not from tvMobile, which
                // holds only the masked form.
                startActivityForResult(ATSendSmsCode.start(ATLogOff.this, SpUtils.getUserInfo().getCellphone())
                        , new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                if (resultCode != -1) {
                                    return;
                                }

                                // The progress dialog shown here is hidden by each handled reply
                                // code.
                                ATLogOff.this.showDialog();
                                UserLogic.getInstance().logOff(multiAction(Actions.User.ACTION_LOGOFF), "" + SpUtils.getUserInfo().getId());
                            }
                        });
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvMobile.setText(StringUtil.hideMobile(SpUtils.getUserInfo().getCellphone()));
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {
        switch (code) {
            // Finishing after opening the success screen takes this screen off the back stack.
            case 0:
                hideDialog();
                startActivity(ATLogOffSuccess.class);
                finish();
                break;

            // Codes 3 and 4 show obj as text; any other code is ignored.
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logoff;
    }
}
