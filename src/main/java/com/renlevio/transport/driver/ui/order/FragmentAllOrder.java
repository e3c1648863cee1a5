/*
 * Hosts a single content-page fragment loaded from KsAdSDK inside a ViewPager2 with swiping
 * disabled. initView discards any restored child fragments and calls initFragment, which builds
 * the page once and installs an adapter that always returns that one fragment. If loading fails,
 * the next time this fragment is shown it tries again. Visibility changes are forwarded to the
 * inner fragment, and each time this fragment is shown it switches the status bar to light text
 * and asks the host ATMain to recolor its bottom tab.
 */
package com.renlevio.transport.driver.ui.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class FragmentAllOrder extends TitleBarFragment {
    private ViewPager2 viewPager;
    private Fragment mDrawVideoFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_manager;
    }

    /**
     * Leaves out the call to super, so nothing is saved for this fragment and the inner page is
     * loaded anew after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation, the child manager may hold fragments restored from before; they are
        // removed synchronously so they cannot clash with the newly loaded page, and
        // setSaveEnabled(false) below keeps the pager from restoring its own state.
        if (savedInstanceState != null) {
            List<Fragment> list = getChildFragmentManager().getFragments();
            if (StringUtil.isListValidate(list)) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : list) {
                    ft.remove(fragment);
                }
                ft.commitNowAllowingStateLoss();
            }
        }
        viewPager = findViewById(R.id.viewPager);
        viewPager.setSaveEnabled(false);
        viewPager.setUserInputEnabled(false);
        initFragment();
    }

    private void initFragment() {
        // Returns early when the SDK has no load manager or the page already exists, so repeated
        // calls from onHiddenChanged do nothing once the page has loaded.
        if (KsAdSDK.getLoadManager() == null
                || mDrawVideoFragment != null)
            return;
        long posId = 10206000098L;
        KsScene build = new KsScene.Builder(posId).build();
        KsContentPage ksContentPage = KsAdSDK.getLoadManager().loadContentPage(build);
        // A null content page leaves mDrawVideoFragment null, which lets a later show retry.
        if (ksContentPage == null) return;
        mDrawVideoFragment = ksContentPage.getFragment();
        // The adapter always returns the same instance and reports zero or one item depending on
        // whether that instance exists.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return mDrawVideoFragment;
            }

            @Override
            public int getItemCount() {
                return mDrawVideoFragment == null ? 0 : 1;
            }
        });
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{};
    }

    @Override
    public void onReceiverNotify(int action, Object object, int status) {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    // Pads the fragment's view below the status bar, plus the title bar for pages other than the video page
    void setTitleBar(Fragment fragment) {
        // The observer removes itself on the first ON_START, so the padding is added only once
        // even though it adds to the existing top padding.
        fragment.getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onResumed() {
                fragment.getLifecycle().removeObserver(this);
                ViewGroup viewGroup = (ViewGroup) fragment.getView();
                if (viewGroup == null) {
                    return;
                }
                int paddingTop = ImmersionBar.getStatusBarHeight(FragmentAllOrder.this);
                if (fragment != mDrawVideoFragment)
                    paddingTop += getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
                else
                    viewGroup.setBackgroundColor(Color.BLACK);
                viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop() + paddingTop,
                        viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mDrawVideoFragment != null)
            mDrawVideoFragment.setUserVisibleHint(isVisibleToUser);
    }

    void changeBottomTabColor() {
        Activity a = getActivity();
        // The host activity is cast to ATMain, so this fragment must be attached to that activity.
        if (a == null) return;
        ((ATMain) a).changeBottomTab(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once the page exists, hide and show are passed on to it; before that, showing this
        // fragment retries loading the page.
        if (mDrawVideoFragment != null) {
            mDrawVideoFragment.onHiddenChanged(hidden);
        } else {
            if (hidden) return;
            initFragment();
        }
        if (!hidden) {
            // Light status bar text is applied on every show, even though isStatusBarDarkFont
            // returns true.
            getStatusBarConfig().statusBarDarkFont(false).init();
            changeBottomTabColor();
        }
    }
}
