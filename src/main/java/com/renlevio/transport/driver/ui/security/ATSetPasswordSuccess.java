/*
 * Plain confirmation screen after a password is set: its only control finishes it, it registers no
 * actions and it ignores notifications.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATSetPasswordSuccess extends BaseActivity {

    @Override
    protected int[] getObserverActions() {
        // An empty array, so no reply actions are observed.
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password_success;
    }

}
