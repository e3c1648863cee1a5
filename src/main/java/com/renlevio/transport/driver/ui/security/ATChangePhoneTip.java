/*
 * Shows the current bound number and, on confirm, has the user pass the captcha and then SMS
 * verification of that number before opening the new-number screen. If either step returns
 * anything but RESULT_OK, the flow stops and this screen stays open.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

public class ATChangePhoneTip extends BaseActivity {

    @Override
    public void onReceiverNotify(int action, Object data, int subAction) {

    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_tip;
    }

    TextView tvMobile;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMobile = findViewById(R.id.tvMobile);
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            startActivityForResult(new Intent(this, ATCaptcha.class), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    // The SMS check is made against the stored current number, not a new one.
                    startActivityForResult(ATSendSmsCode.start(ATChangePhoneTip.this, SpUtils.getUserInfo().getCellphone()), new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode != RESULT_OK) {
                                return;
                            }
                            // This screen closes once the new-number screen opens, so going back
                            // from that screen skips this tip.
                            startActivity(ATChangePone.class);
                            finish();
                        }
                    });
                }
            });
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The number comes from stored user info and passes through StringUtil.hideMobile before
        // display.
        tvMobile.setText("当前绑定手机号：" + StringUtil.hideMobile(SpUtils.getUserInfo().getCellphone()));
    }
}
