/*
 * Final screen after account deletion; closing it by its button or by any other finish call clears
 * app data through MyApp.clearData and then calls MyApp.exitApp.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.MyApp;
import com.renlevio.transport.driver.R;

public class ATLogOffSuccess extends BaseActivity {
    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void finish() {
        // super.finish runs first, so the screen is already finishing when data is cleared and the
        // app exits.
        super.finish();
        MyApp.clearData();
        MyApp.exitApp();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_off_success;
    }
}
