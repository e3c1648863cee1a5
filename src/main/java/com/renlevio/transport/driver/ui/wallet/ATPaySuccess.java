/*
 * Shows a payment-success screen that closes only through its confirm button, since touches
 * outside are set not to finish it.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATPaySuccess extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm)
                .setOnClickListener(v -> finish());
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int statusCode) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected int[] getObserverActions() {
        // The empty array means this screen subscribes to no notifications.
        return new int[]{};
    }
}
