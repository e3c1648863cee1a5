/*
 * Legal and policy page built from whatever child views the layout places inside R.id.layout.
 * initView walks those children and gives each one the same click action, opening the
 * AppConfig.PRIVACYPOLICY rule page through AppBrowserActivity.showRuleByType.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.view.ViewGroup;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

/**
 * 法律与政策
 */
public class ATLegalProvisions extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_legal_provisions;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup)findViewById(R.id.layout);
        // A child added to the layout picks up the listener with no code change; with no children
        // the loop does nothing.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(view -> AppBrowserActivity.showRuleByType(this, AppConfig.PRIVACYPOLICY));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object sender, int state) {

    }
}
