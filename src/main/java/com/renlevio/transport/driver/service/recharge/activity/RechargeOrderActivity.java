/*
 * Shows a screen of recharge orders as four swipeable pages under a tab strip. A
 * FragmentStateAdapter creates one RechargeOrderFragment per page and passes the page position as
 * that fragment's type. A TabLayoutMediator builds one custom tab view per page, with its label
 * from getTabText. A tab-selection listener restyles the label inside each custom view: bold in
 * one colour when selected, normal weight in another when not. The activity subscribes to no
 * notification actions and loads nothing itself, since each page fragment fetches its own orders.
 */
package com.renlevio.transport.driver.service.recharge.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.recharge.fragment.RechargeOrderFragment;

public class RechargeOrderActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_recharge_order;
    }

    @Override
    protected int[] getObserverActions() {
        // An empty array means this screen subscribes to no actions, which is why onReceiverNotify
        // below does nothing.
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Must run after both views are looked up, because initViewPager uses tabLayout and
        // viewPager directly.
        initViewPager();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initViewPager() {
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The position, 0 to 3, becomes the fragment's type argument, which it later sends
                // with its order request.
                return RechargeOrderFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                // Fixed at four to match the four labels in getTabText; a larger count would
                // produce tabs with the empty label from its default case.
                return 4;
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // The tab layout is given as parent but not attached to, so the inflated view gets
                // proper layout params and is only attached later through setCustomView.
                View tabView = inflater.inflate(R.layout.ser_view_recharge_order_tablayout_text, tabLayout, false);
                TextView textTab = tabView.findViewById(R.id.tv_tab);
                textTab.setText(getTabText(position));
                // MATCH_PARENT makes the custom label fill the whole tab rather than wrapping its
                // text.
                tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tab.setCustomView(tabView);
            }
        });

        // Added before mediator.attach(), so it is already registered when attach creates the tabs
        // and selects the current page's tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // Tabs without a custom view are left unstyled.
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tv_tab);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(Color.parseColor("#1F6CF0"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView inactiveTextView = customView.findViewById(R.id.tv_tab);
                    inactiveTextView.setTypeface(null, Typeface.NORMAL);
                    inactiveTextView.setTextColor(Color.parseColor("#444444"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Links tabs to pages; until this runs the tab strip has no tabs and does not follow
        // swipes.
        mediator.attach();
    }

    /**
     * Position 0 shows all orders, 1 in-progress, 2 successful and 3 failed; any other position
     * gets an empty label.
     */
    private String getTabText(int position) {
        switch (position) {
            case 0:
                return "全部";
            case 1:
                return "充值中";
            case 2:
                return  "充值成功";
            case 3:
                return "充值失败";
            default:
                return "";
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int key) {

    }
}
