/*
 * Shows the agent layout and starts a scale animation on its join button. Tapping the button opens
 * ATShare and finishes this screen, so back does not return here. It loads no data and observes no
 * notify actions.
 */
package com.renlevio.transport.driver.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.driver.R;

public class ATAgent extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_agent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void openShare(View v){
        startActivity(ATShare.class);
        finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnJoin).setOnClickListener(this::openShare);

        AnimatorUtils.startScaleAnim(findViewById(R.id.btnJoin));
    }

    @Override
    public void onReceiverNotify(int action, Object args, int status) {

    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }
}
