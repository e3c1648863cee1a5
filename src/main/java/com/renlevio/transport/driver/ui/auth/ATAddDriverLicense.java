/*
 * Activity screen for adding a driver license that only shows the activity_add_driver_license
 * layout; it observes no actions, and its view setup, data loading and notification hooks do
 * nothing.
 */
package com.renlevio.transport.driver.ui.auth;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATAddDriverLicense extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_driver_license);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_driver_license;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {

    }
}
