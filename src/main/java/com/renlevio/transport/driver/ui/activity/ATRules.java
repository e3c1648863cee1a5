/*
 * Shows the ranking rules as a single image: initData requests the rule data, and onReceiverNotify
 * loads the image named in its ruleDetails field once the request reports result code 0.
 */
package com.renlevio.transport.driver.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.ActivityLogic;

public class ATRules extends BaseActivity {

    private ImageView imageView;
    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageView = findViewById(R.id.imageView);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Asks the base activity for dark status-bar text on this screen.
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityLogic.getInstance().getRankRule(multiAction(Actions.Activity.RANK_RULE));
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultCode) {
        if (resultCode == 0) {
            if (action == Actions.Activity.RANK_RULE) {
                // Reads ruleDetails from the reply's JSON text, whereas the ranking screen takes
                // activityRules from the same request.
                LoadImageUitl.loadImage(GsonHelper.getValue(String.valueOf(data), "ruleDetails"), imageView);
            }
        }
    }

}
