/*
 * Lists two entries that both open MembershipActivity and differ only in the "type" extra they
 * pass: "1" for the VIP explanation, "2" for the ordinary-member one. Views are looked up in
 * initView and get their listeners through setListener. The screen observes no actions and loads
 * no data.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Intent;
import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.MulitSettingBar;
import com.renlevio.transport.driver.R;

/**
 * 其他设置
 */
public class OtherActivity extends BaseActivity {

    private MulitSettingBar layoutVip;
    private MulitSettingBar layoutOrdinary;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutVip = findViewById(R.id.layout_vip);
        layoutOrdinary = findViewById(R.id.layout_ordinary);
        setListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object sender, int state) {

    }

    private void setListener(){
        // A tap is skipped when AndroidUtil.isFastDoubleClick() reports a rapid repeat, so a
        // double tap does not start MembershipActivity twice.
        layoutVip.setOnClickListener(v -> {
            // 防抖
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(this, MembershipActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        });
        layoutOrdinary.setOnClickListener(v -> {
            // 防抖
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(this, MembershipActivity.class);
            // MembershipActivity treats every value other than "1" as ordinary, so "2" reaches its
            // else branch.
            intent.putExtra("type", "2");
            startActivity(intent);
        });
    }

}
