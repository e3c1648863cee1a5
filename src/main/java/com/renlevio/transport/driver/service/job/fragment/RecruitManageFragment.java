/*
 * Hosts four tabs over a ViewPager2. Each page is a RecruitFragment whose type equals its
 * position, so tab 0–3 selects the status filter used by that page's list. A TabLayoutMediator
 * links tabs and pages with a custom tab view; the selected tab's text is shown bold and its label
 * picks an analytics click code. A release button opens the posting form, unless a repeated tap or
 * the auth check blocks it.
 */
package com.renlevio.transport.driver.service.job.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.activity.ReleasePositionActivity;

public class RecruitManageFragment extends TitleBarFragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabLayoutMediator;

    @Override
    protected int getLayoutId() {
        return R.layout.ser_fragment_recruit_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        ImageView release_view = (ImageView) findViewById(R.id.iv_release);

        // The page position becomes RecruitFragment's type; the count of 4 must match the cases in
        // getTabText and the type mapping in RecruitFragment.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return RecruitFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each tab gets an inflated custom view holding the label; the selection listener relies
        // on that view being present.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View customView = inflater.inflate(R.layout.ser_view_recruit_tablayout, tabLayout, false);
                TextView tab_txt = customView.findViewById(R.id.tv_tab);
                tab_txt.setText(getTabText(position));
                customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tab.setCustomView(customView);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView is non-null because every tab gets one from the mediator above.
                TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tv_tab.setTypeface(null, Typeface.BOLD);

                String s = tv_tab.getText().toString();
                // Dispatches on the displayed label, so these strings must stay identical to those
                // returned by getTabText, or no click code is sent.
                switch (s) {
                    case "全部":
                        BaseLogic.clickListener("MENU_000281");
                        break;

                    case "招聘中":
                        BaseLogic.clickListener("MENU_000282");
                        break;

                    case "已结束":
                        BaseLogic.clickListener("MENU_000283");
                        break;

                    case "审核失败":
                        BaseLogic.clickListener("MENU_000284");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tv_tab.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Attaching must come after setAdapter, because TabLayoutMediator needs the pager's
        // adapter when it attaches.
        tabLayoutMediator.attach();
        release_view.setOnClickListener(v -> {
            // Stops here on a fast repeat tap or when UserInfoBean.checkAuth() returns true; the
            // click code is sent only after the form is started.
            if (isNeedLogin()) return;
            startActivity(new Intent(getContext(), ReleasePositionActivity.class));
            BaseLogic.clickListener("MENU_000280");
        });
    }

    /**
     * 判断是否拦截发布操作：快速重复点击或 UserInfoBean.checkAuth() 返回 true 时拦截。
     *
     * @return true 拦截，false 继续
     */
    private boolean isNeedLogin() {
        if (AndroidUtil.isFastDoubleClick()) return true;
        if (UserInfoBean.checkAuth()) return true;
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching unlinks the tabs from the pager when the view goes away, so they are not kept
        // connected to a destroyed layout.
        tabLayoutMediator.detach();
    }

    /**
     * Maps page positions to labels; any position outside 0–3 gets an empty label.
     */
    private String getTabText(int position) {
        String text = "";
        switch (position) {
            case 0:
                text = "全部";
                break;
            case 1:
                text = "招聘中";
                break;
            case 2:
                text = "已结束";
                break;
            case 3:
                text = "审核失败";
                break;
        }
        return text;
    }

    @Override
    protected int[] getObserverActions() {
        // No actions are observed, and onReceiverNotify below is empty; all data traffic happens
        // in the child RecruitFragments.
        return new int[0];
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {

    }

}
