/*
 * Screen with one button that closes it. On creation it asks UserLogic for the user's own info
 * using ACTION_GET_MY_USERINFO. It observes no actions and its notify handler is empty, so this
 * screen itself does nothing with the reply.
 */
package com.renlevio.transport.driver.ui.auth;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;

public class ATAuthSuccess extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.button).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The action constant is passed as it is, not wrapped in multiAction as ATAuthStatus does
        // for its request.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_success;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {

    }
}
