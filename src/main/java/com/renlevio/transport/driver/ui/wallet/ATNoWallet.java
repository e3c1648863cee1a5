/*
 * Shown when no electronic wallet has been opened yet: its button opens ATOpenWallet and finishes
 * this screen, so going back from that form does not return here.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

/**
 * "未开通电子钱包"
 */
public class ATNoWallet extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_auth;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View button = findViewById(R.id.button);
        button.setOnClickListener(v -> {
            startActivity(ATOpenWallet.class);
            finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object data, int reault) {

    }
}
