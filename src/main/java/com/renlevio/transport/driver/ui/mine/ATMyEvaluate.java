/*
 * Shows the user's evaluation summary above three tabbed fragment pages held in a ViewPager2.
 * initData requests the summary through UserLogic with the MY_EVALUTE_TITLE_DATE action. When
 * onReceiverNotify gets error 0 for that action, it stores the MyEvaluateTitle, fills the header
 * through fillView and passes the summary to the second and third pages via setUserData. A
 * page-change callback restyles the tab strip and the header card depending on whether the first
 * page is selected. The mediator attached in initView is detached in onDestroy.
 */
package com.renlevio.transport.driver.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.widget.view.RoundImageView;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.MyEvaluateTitle;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;

import java.util.List;

public class ATMyEvaluate extends BaseActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    TabLayoutMediator tabLayoutMediator;
    ShapeConstraintLayout topCardLayout;
    private RoundImageView ivAvatar;
    private TextView tvName;
    private TextView tvSign;
    private LinearLayout layoutScore;
    private TextView tvScore;
    private TextView tvRatio;

    /**
     * Kept as fields because the summary response is pushed into these two pages after they are
     * created; the first page gets no reference and no data.
     */
    FragmentReceivedEvaluation receivedEvaluation;
    FragmentMyEvaluation myEvaluation;
    MyEvaluateTitle userInfo;

    @Override
    protected int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消关联
        tabLayoutMediator.detach();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        topCardLayout = (ShapeConstraintLayout) findViewById(R.id.layoutUser);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        receivedEvaluation = new FragmentReceivedEvaluation();
        myEvaluation = new FragmentMyEvaluation();
        // The adapter is given the same fragment instances the activity holds, so setUserData
        // reaches the pages it shows.
        viewPager.setAdapter(new ViewPagerAdapter(this, new FragmentNotEvaluated(), receivedEvaluation, myEvaluation));
        int radius = getResources().getDimensionPixelOffset(R.dimen.page_radius);


        // Titles are chosen by position: 0 and 1 get their own labels, and every other position
        // gets the third, matching the adapter's three pages.
        tabLayoutMediator =
                new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
                    if (position == 0) {
                        tab.setText("待评价");
                    } else if (position == 1) {
                        tab.setText("收到的评价");
                    } else {
                        tab.setText("发出的评价");
                    }
                });
        tabLayoutMediator.attach();

        //翻页监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // On the first page the tab strip is transparent and the header card keeps all
                // corners rounded. On any other page the strip turns white and the card's last two
                // corner radii are set to 0.
                if (position == 0) {
                    tabLayout.setBackgroundResource(R.color.transparent);
                    topCardLayout.getShapeDrawableBuilder().setRadius(radius).intoBackground();
                } else {
                    tabLayout.setBackgroundResource(R.color.white);
                    topCardLayout.getShapeDrawableBuilder().setRadius(radius, radius, 0, 0).intoBackground();
                }
            }
        });

        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvSign = findViewById(R.id.tvSign);
        layoutScore = findViewById(R.id.layoutScore);
        tvScore = findViewById(R.id.tvScore);
        tvRatio = findViewById(R.id.tvRatio);
    }

    void fillView() {
        // The avatar comes from the response, while the name and signature are read from the user
        // info stored by SpUtils. An empty signature shows a fixed placeholder text.
        LoadImageUitl.loadAvatar(userInfo.getAvatar(), ivAvatar);
        tvName.setText(SpUtils.getUserInfo().getDisplayName());
        tvSign.setText(StringUtil.isEmpty(SpUtils.getUserInfo().getSignature()) ? "该用户未设置个性签名" : SpUtils.getUserInfo().getSignature());
        // The good-evaluation rate is parsed with StringUtil.parseFloat (100 passed as its second
        // argument), formatted with precision 1 and given a "%" suffix.
        tvRatio.setText(StringUtil.getCutLongFloatString(StringUtil.parseFloat(userInfo.getGoodEvaluateRate(), 100), 1) + "%");
        tvScore.setText(StringUtil.getCutLongFloatString(userInfo.getSyntheticalScore(), 1));

        // Rows are rebuilt from scratch on every response, so repeated loads do not stack
        // duplicate score rows.
        layoutScore.removeAllViews();
        List<MyEvaluateTitle.DimensionAvgDTO> dimensionAvg = userInfo.getDimensionAvg();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; dimensionAvg != null && i < dimensionAvg.size(); i++) {
            MyEvaluateTitle.DimensionAvgDTO dto = dimensionAvg.get(i);
            View view = inflater.inflate(R.layout.layout_my_evaluate_score, layoutScore, false);
            // Only the first row has its top margin zeroed, so spacing appears between rows but
            // not above the first. If the inflated view has no LinearLayout params, wrap-content
            // params are created first.
            if (i == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.topMargin = 0;
                view.setLayoutParams(layoutParams);
            }
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(dto.getName());
            SimpleRatingBar ratingBar = view.findViewById(R.id.ratingBar);
            // Each row shows the same dimension number twice: as the grade of a read-only rating
            // bar and as text.
            ratingBar.setEnabled(false);
            ratingBar.setGrade(dto.getNumber());
            TextView tvScore = view.findViewById(R.id.tvScore);
            tvScore.setText(String.valueOf(dto.getNumber()));
            layoutScore.addView(view);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        getData();
        BaseLogic.clickListener("MENU_000259");
    }

    void getData() {
        UserLogic.getInstance().getMyEvaluateData(multiAction(Actions.User.MY_EVALUTE_TITLE_DATE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_evaluate;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int error) {
        // Only error 0 delivers data, and only for the summary action. Codes 3 and 4 show obj as a
        // toast, and any other code is ignored.
        switch (error) {
            case 0:
                if (action == Actions.User.MY_EVALUTE_TITLE_DATE) {
                    userInfo = (MyEvaluateTitle) obj;
                    fillView();

                    receivedEvaluation.setUserData(userInfo);
                    myEvaluation.setUserData(userInfo);
                }
                break;
            case 3:
            case 4:
                toast(obj);
                break;
        }
    }

    /**
     * Serves three fixed pages. createFragment returns the supplied instances instead of creating
     * new ones, and every position from 2 upward maps to the third.
     */
    public class ViewPagerAdapter extends FragmentStateAdapter {

        Fragment notEvaluate;
        Fragment receiveEvaluate;
        Fragment sendEvaluate;

        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, Fragment fragment0, Fragment fragment1, Fragment fragment2) {
            super(fragmentActivity);
            notEvaluate = fragment0;
            receiveEvaluate = fragment1;
            sendEvaluate = fragment2;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return notEvaluate;
            } else if (position == 1) {
                return receiveEvaluate;
            } else {
                return sendEvaluate;
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}
