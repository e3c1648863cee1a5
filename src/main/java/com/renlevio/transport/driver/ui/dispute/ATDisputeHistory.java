/*
 * Shows two tabs over a ViewPager2, each page a FragmentDispute built from its position.
 * TabLayoutMediator labels tab 0 "投诉" and the other tab "被投诉". The mediator is attached in
 * initView after the adapter is set and detached in onDestroy. No notifications are observed, so
 * onReceiverNotify stays empty.
 */
package com.renlevio.transport.driver.ui.dispute;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATDisputeHistory extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    TabLayoutMediator tabLayoutMediator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispute_history;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int what, Object obj, int arg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0)
                    tab.setText("投诉");
                else tab.setText("被投诉");
            }
        });
        // The adapter must be set before attach, because TabLayoutMediator throws if the pager has
        // no adapter.
        viewPager.setAdapter(new ViewPagerAdapter(this));
        tabLayoutMediator.attach();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching removes the mediator's listeners from the tab layout and pager.
        tabLayoutMediator.detach();
    }

    /**
     * Static, so it keeps no reference to the outer activity; FragmentStateAdapter creates pages
     * on demand.
     */
    public static class ViewPagerAdapter extends FragmentStateAdapter {

        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Positions 0 and 1 are handed to the fragment, which chooses what that page lists.
            return FragmentDispute.newInstance(position);
        }

        @Override
        public int getItemCount() {
            // Fixed at two, matching the two labels set in onConfigureTab.
            return 2;
        }
    }
}
