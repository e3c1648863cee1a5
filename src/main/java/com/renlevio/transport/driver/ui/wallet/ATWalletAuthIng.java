/*
 * Displays a fixed screen from the activity_wallet_authing layout that loads no data, returns no
 * observer actions, ignores any notification it receives, and closes itself when its confirm
 * button is pressed.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATWalletAuthIng extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_authing;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onReceiverNotify(int action, Object data, int mode) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            // Closing the activity is the button's only effect; no result is set.
            finish();
        });
    }
}
