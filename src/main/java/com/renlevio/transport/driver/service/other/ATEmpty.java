/*
 * Shows a screen titled by the caller whose single button closes it and broadcasts
 * ACTIONS_SHOW_CARGO_LIST through ObserverManager; it observes no actions itself.
 */
package com.renlevio.transport.driver.service.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.driver.service.R;

public class ATEmpty extends BaseActivity {
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ATEmpty.class);
        intent.putExtra("title", title);
        // Only non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from outside an activity task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_empty;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.button).setOnClickListener(view -> {
            // Finishing first means the cargo-list notification, sent with null data and code 0,
            // goes out while this screen is already closing.
            finish();
            ObserverManager.getInstence().notifyUi(Actions.Common.ACTIONS_SHOW_CARGO_LIST, null, 0);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString("title"));
    }
    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }
    @Override
    public void onReceiverNotify(int action, Object data, int code) {}
}
