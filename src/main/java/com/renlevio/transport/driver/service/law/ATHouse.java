/*
 * Hosts two fragment pages in a ViewPager2 linked to a TabLayout, plus a pair of indicator images
 * that mark the selected tab and a call button. The mediator builds one tab per adapter position
 * and labels it by position, so the page count, fragments and labels must change together. A
 * service number is fetched in initData and dialed from the call button.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;

public class ATHouse extends BaseActivity {

    private TabLayout tabLayout;
    private ImageView indicator1;
    private ImageView indicator2;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabLayoutMediator;

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_house;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        viewPager = findViewById(R.id.viewPager);

        // Shows only the indicator that matches the selected position; a position past 1 would
        // hide both.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                indicator1.setVisibility((tab.getPosition() == 0) ? View.VISIBLE : View.INVISIBLE);
                indicator2.setVisibility((tab.getPosition() == 1) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        // Position 0 gets FragmentHouseLeft and every other position gets FragmentHouseRight; the
        // count of 2 must match the two tab labels below.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return new FragmentHouseLeft();
                }
                return new FragmentHouseRight();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tabitem, int position) {
                if (position == 0) {
                    tabitem.setText("烂尾楼维权");
                } else {
                    tabitem.setText("房贷维权");
                }
            }
        });
        // Attached after the adapter is set, because TabLayoutMediator requires the ViewPager2 to
        // have an adapter when it attaches.
        tabLayoutMediator.attach();

        // An empty number triggers a lookup and returns, so dialing needs a second tap once the
        // response arrives.
        findViewById(R.id.btnCall).setOnClickListener(v -> {
            if (StringUtil.isEmpty(mobile)) {
                getMobile();
                return;
            }
            AndroidUtil.showDial(this, mobile);
        });
    }
    private String mobile;
    void getMobile() {
        // The "PropertyRights" key selects the number; failures leave mobile null, so the next tap
        // retries the lookup.
        new SerLogic().getServicePhone("PropertyRights", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String response, Object returnObject) {
                mobile = response;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unlinks the mediator from the tab layout and pager that it attached to in
        // initView.
        tabLayoutMediator.detach();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getMobile();
    }

    @Override
    protected int[] getObserverActions() {
        // Observes no actions, so onReceiverNotify has nothing to handle and is left empty.
        return new int[0];
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onReceiverNotify(int actionCode, Object obj, int code) {

    }
}
