/*
 * Last screen of the phone-change flow. On start it asks UserLogic to reload the user's info, and
 * the confirm button just closes the screen. It observes no actions, so the reply to the reload is
 * not handled here.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;

public class ATChangePhoneSuccess extends BaseActivity {

    @Override
    public void onReceiverNotify(int action, Object data, int subAction) {

    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reloads the user info after the number change; the action is passed as is, not through
        // multiAction.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }
}
