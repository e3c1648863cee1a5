/*
 * Empty truck-status screen that only inflates its layout: it registers no actions, sets up no
 * views and ignores notifications.
 */
package com.renlevio.transport.driver.ui.mine;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

/**
 * 描述 车辆状态
 */
public class ATTruckStatus extends BaseActivity {

    @Override
    protected int[] getObserverActions() {
        // An empty array registers no action ids for this screen.
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_truck_status;
    }
}
