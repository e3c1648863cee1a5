/*
 * Activity that shows the activity_comm_input layout and nothing more: it observes no actions, and
 * its setup, data and notify hooks are empty.
 */
package com.renlevio.transport.driver.ui.other;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATCommInput extends BaseActivity {

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_comm_input;
    }

    @Override
    public int[] getObserverActions() {
        // A new empty array is returned on each call.
        return new int[0];
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle intent) {

    }

    @Override
    public void onReceiverNotify(int action, Object data, int extra) {

    }
}
