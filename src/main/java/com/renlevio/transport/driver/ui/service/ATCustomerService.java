/*
 * Customer-service hub where each row starts another screen or dials the service number. The
 * dispute, feedback and progress rows first call UserInfoBean.checkerLogin() and drop the tap when
 * it returns true. Opening the screen, tapping feedback and tapping the phone button each pass a
 * menu code to BaseLogic.clickListener. No actions are observed, so onReceiverNotify receives
 * nothing here.
 */
package com.renlevio.transport.driver.ui.service;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dispute.ATDisputeHistory;
import com.renlevio.transport.driver.ui.dispute.ATSelectDisputeOrder;
import com.renlevio.transport.driver.ui.settings.ATFeedback;

//客服界面
public class ATCustomerService extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    public void onReceiverNotify(int action, Object sender, int state) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //争议订单选择
        findViewById(R.id.layoutDispute).setOnClickListener(view -> {
            if (UserInfoBean.checkerLogin())
                return;
            // Opens the order picker for raising a dispute. Existing disputes are reached through
            // the progress row, which opens ATDisputeHistory.
            startActivity(ATSelectDisputeOrder.class);
        });

        //意见反馈
        findViewById(R.id.layoutFeedback).setOnClickListener(view -> {
            if (UserInfoBean.checkerLogin())
                return;
            startActivity(ATFeedback.class);
            BaseLogic.clickListener("MENU_000263");
        });

        //进度
        findViewById(R.id.layoutProgress).setOnClickListener(view -> {
            if (UserInfoBean.checkerLogin())
                return;
            startActivity(ATDisputeHistory.class);
        });

        //客服电话
        findViewById(R.id.btnMobile).setOnClickListener(view -> {
            // Unlike the three rows above, dialling has no login check; it passes
            // AppConfig.SERVICE_MOBILE to AndroidUtil.showDial.
            AndroidUtil.showDial(this, AppConfig.SERVICE_MOBILE);
            BaseLogic.clickListener("MENU_000262");
        });

        //在线沟通
        findViewById(R.id.btnOnline).setOnClickListener(v -> {

        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs once per screen setup, separately from the per-tap codes sent by the rows.
        BaseLogic.clickListener("MENU_000261");
    }


}
