/*
 * Shows a cargo owner's profile: a header with avatar, name, score, deal count and per-label
 * ratings, above a two-page pager of the owner's cargo listings and evaluations with custom tabs.
 * start puts the owner and a vip flag into the intent, and initData reads them back, builds both
 * fragments, attaches the tab mediator and requests fresh owner details. The reply reaches
 * onReceiverNotify, which keeps the original id, refills the header and passes the new data to the
 * evaluation fragment. The header root is made visible only in fillView.
 */
package com.renlevio.transport.driver.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.widget.view.RoundImageView;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

public class ATCargoOwner extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager2 viewPager;
    CargoOwnerUser userInfo;

    private RoundImageView ivAvatar;

    private TextView tvName;

    LinearLayout layoutScore;

    private TextView tvScore;

    private TextView tvDealCount;

    private boolean isVip = false;
    FragmentEvaluate fragmentEvaluate;

    TabLayoutMediator tabLayoutMediator;

    private View rootLayout;

    public static void start(Context context, CargoOwnerUser cargoOwner){
        start(context, cargoOwner, false);
    }
    /**
     * Both extras are read back in initData under the same keys, "data" and "type".
     */
    public static void start(Context context, CargoOwnerUser cargoOwner, boolean isVip){
        Intent intent = new Intent(context, ATCargoOwner.class);
        intent.putExtra("data", cargoOwner);
        intent.putExtra("type", isVip);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_atcargo_owner;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rootLayout = findViewById(R.id.rootLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each tab gets an inflated custom view. Position 0 gets the first label and every other
        // position gets the second, matching the two pages built in initData.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View view = inflater.inflate(R.layout.cargoowner_tabview, tabLayout, false);
                TextView textView = view.findViewById(R.id.textView);
                textView.setText(position == 0 ? "货源" : "评价");
                // Replaces the inflated params so the tab view fills the tab's width.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tab.setCustomView(view);
            }
        });
        // Shows the indicator in the newly selected tab's custom view and hides it in the tab
        // losing selection; this relies on every tab having the custom view set by the mediator
        // above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.indicator).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.indicator).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        layoutScore = findViewById(R.id.layoutScore);
        tvScore = findViewById(R.id.tvScore);
        tvDealCount = findViewById(R.id.tvDealCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabLayoutMediator.detach();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // For the vip flag, the saved bundle's value overrides the intent extra when the bundle
        // has the key. For the owner, the order is reversed: the intent comes first, and the saved
        // bundle is used only if the intent has none.
        isVip = getBoolean("type", false);
        if (savedInstanceState != null && savedInstanceState.containsKey("type")){
            isVip = savedInstanceState.getBoolean("type", false);
        }
        userInfo = getParcelable("data");
        if (userInfo == null && savedInstanceState != null){
            userInfo = savedInstanceState.getParcelable("data");
        }
        // Without an owner there is nothing to show, so the activity closes before any pager,
        // mediator attach or request is set up.
        if (userInfo == null){
            finish();
            return;
        }
        fragmentEvaluate = FragmentEvaluate.newInstance(userInfo, isVip);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(FragmentCargos.newInstance(userInfo, isVip));
        fragmentList.add(fragmentEvaluate);

        // The adapter must be set before attach, because TabLayoutMediator needs the pager's
        // adapter to create the tabs.
        viewPager.setAdapter(new ViewPagerAdapter(this, fragmentList));

        tabLayoutMediator.attach();
        // The result arrives in onReceiverNotify: msg 0 carries the owner details, and msg 3 or 4
        // carries a text shown as a toast.
        UserLogic.getInstance().getCarrierInfo(multiAction(Actions.User.ACTION_DRIVER_INFO), userInfo.getId(), isVip);

    }

    void fillView() {
        rootLayout.setVisibility(View.VISIBLE);
        LoadImageUitl.loadAvatar(userInfo.getAvatar(), ivAvatar, userInfo.getGender() + "");
        tvName.setText(userInfo.getRealName());
        tvScore.setText(userInfo.getStrScore());
        tvDealCount.setText(String.valueOf(userInfo.getNumberDeal()));
        // Label rows are rebuilt from scratch on each fill, so repeated replies do not stack rows;
        // a null label list leaves the section empty.
        layoutScore.removeAllViews();
        List<CargoOwnerUser.LabelVo> labelVoList = userInfo.getLabelAverageVo();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; labelVoList != null && i < labelVoList.size(); i++) {
            CargoOwnerUser.LabelVo labelVo = labelVoList.get(i);
            View view = inflater.inflate(R.layout.layout_cargoowner_score, layoutScore, false);
            // Only the first row's top margin is zeroed; later rows keep the margin from the row
            // layout.
            if (i == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (params == null) params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = 0;
                view.setLayoutParams(params);
            }
            ((TextView) view.findViewById(R.id.tvTitle)).setText(labelVo.getLabelName());
            SimpleRatingBar ratingBar = view.findViewById(R.id.ratingBar);
            // The rating bar is display-only and shows the same average that the text beside it
            // prints with one decimal.
            ratingBar.setEnabled(false);
            ratingBar.setGrade(labelVo.getLabelAverage());
            ((TextView) view.findViewById(R.id.tvScore)).setText(StringUtil.getLongFloatString(labelVo.getLabelAverage(), 1));
            layoutScore.addView(view);
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the owner is saved; initData reads it back when the intent has none.
        outState.putParcelable("data", userInfo);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int msg) {
        switch (msg){
            case 0:
                CargoOwnerUser info = (CargoOwnerUser) obj;
                if (info != null){
                    // The fetched object takes the id of the owner passed in, so later uses of
                    // userInfo keep that id.
                    info.setId(userInfo.getId());
                    userInfo = info;
                    fillView();
                    // Looks up the evaluation fragment the fragment manager actually holds. After
                    // recreation, FragmentStateAdapter restores its own instances, and the one
                    // built in initData may not be the one on screen.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof FragmentEvaluate) {
                            fragmentEvaluate = (FragmentEvaluate) fragment;
                        }
                    }
                    fragmentEvaluate.setData(userInfo, isVip);
                }
                break;
            case 3:
            case 4:
                toast(String.valueOf(obj));
                break;
        }
    }

    /**
     * Serves the prebuilt fragments by position, so the list order fixes the page order: index 0
     * is the cargo list and index 1 the evaluations.
     */
    public static class ViewPagerAdapter extends FragmentStateAdapter {

        private List<Fragment> fragments;

        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
