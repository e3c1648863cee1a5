/*
 * Placeholder activity that only supplies the activity_test layout and leaves initView, initData
 * and onReceiverNotify empty.
 */
package com.renlevio.transport.driver.ui;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class Test extends BaseActivity {
    boolean isClickDown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected int[] getObserverActions() {
        // An empty array means no action ids are requested for this screen.
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object o, int cmd) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
