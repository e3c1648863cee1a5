/*
 * Hosts a two-page ViewPager2 linked to a TabLayout, with FragmentMyFollow on page 0 and
 * FragmentFollowCargo on page 1. The title of the first tab carries the number of followed users.
 * FragmentMyFollow keeps that number current in two ways: setFollowCount sets the total after a
 * list load, and setFollowOffset applies a change after a follow or unfollow. Both setters read
 * tabLayout, so they depend on initView having run and the mediator having built the tabs. The
 * mediator attached in initView is detached in onDestroy.
 */
package com.renlevio.transport.driver.ui.follow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.driver.R;

/**
 * desc：关注货主
 */
public class ATFollowOwner extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabLayoutMediator;
    /**
     * Running count shown in the first tab title; setFollowOffset keeps it at zero or above.
     */
    private int followUserCount;

    @Override
    public void onReceiverNotify(int action, Object data, int status) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The adapter always reports two pages: position 0 builds the follow list and any other
        // position builds the followed-cargo list.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 2;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return new FragmentMyFollow();
                }
                return new FragmentFollowCargo();
            }
        });
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(position == 0 ? "我的关注" : "关注货源");
            }
        });
        // Attaching builds one tab per adapter page, so tab 0 exists by the time either count
        // setter calls getTabAt(0).
        tabLayoutMediator.attach();
    }

    /**
     * Adds a relative change and clamps the result at zero. For example, a count of 1 with an
     * offset of -3 gives 0, and the title falls back to the plain label with no number.
     */
    public void setFollowOffset(int followOffset) {
        followUserCount = Math.max(0, followUserCount + followOffset);
        if (followUserCount > 0) {
            tabLayout.getTabAt(0).setText(String.format("我的关注(%d)", followUserCount));
        } else {
            tabLayout.getTabAt(0).setText("我的关注");
        }
    }

    /**
     * Overwrites the count with a server total. Unlike the offset path there is no clamp, but any
     * value of zero or below still shows the plain label.
     */
    public void setFollowCount(int followCount) {
        followUserCount = followCount;
        if (followUserCount > 0) {
            tabLayout.getTabAt(0).setText(String.format("我的关注(%d)", followUserCount));
        } else {
            tabLayout.getTabAt(0).setText("我的关注");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlinks the tabs from the pager after the base class has finished its own teardown.
        tabLayoutMediator.detach();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000258");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_owner;
    }

    @Override
    protected int[] getObserverActions() {
        // An empty action list means no notifications are delivered, which matches the empty
        // onReceiverNotify.
        return new int[0];
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
