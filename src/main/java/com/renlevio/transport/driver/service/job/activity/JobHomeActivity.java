/*
 * Hosts the job section as three tab fragments (home, recruit management, my) switched by a bottom
 * menu bar over a blurred container. initView binds the bar and the blur view. initData then fills
 * mFragments, reusing fragments the FragmentManager restored by tag, and selects the starting tab.
 * Each selection calls showHideFragment, which adds a fragment the first time and only hides or
 * shows it afterwards. onResume requests warning texts, onReceiverNotify stores them in SpUtils,
 * and blur auto-update runs between onResume and onStop.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.BottomMenuBar;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.WarningInfoBean;
import com.renlevio.transport.driver.service.job.fragment.DriverRecruitHomeFragment;
import com.renlevio.transport.driver.service.job.fragment.MyFragment;
import com.renlevio.transport.driver.service.job.fragment.RecruitManageFragment;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderEffectPrecision;
import eightbitlab.com.blurview.RenderScriptBlur;

public class JobHomeActivity extends BaseActivity {
    private BottomMenuBar bottomMenuBar;
    private BlurView blurView;
    /**
     * Indexed by HOME_INDEX, RECRUIT_INDEX and MY_INDEX, which must match the tab positions the
     * menu bar reports; it is filled in initData before any tab is selected.
     */
    private final BaseFragment[] mFragments = new BaseFragment[3];
    private final int HOME_INDEX = 0;
    private final int RECRUIT_INDEX = 1;
    private final int MY_INDEX = 2;
    private final int defaultFragment = HOME_INDEX;

    private String getFragmentTag(int index) {
        // Tags let initData find fragments the FragmentManager recreated after a restart, so the
        // same tag must be used for adding and for lookup; index 2 gives "job_fragment_tab_2".
        return "job_fragment_tab_" + index;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_job_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bottomMenuBar = findViewById(R.id.bottomtabLayout);
        bottomMenuBar.setOnTabSelectedListener(new BottomMenuBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position, int prePosition) {
                showHideFragment(prePosition, position);
                if (position == HOME_INDEX) {
                    BaseLogic.clickListener("MENU_000278");
                } else if (position == RECRUIT_INDEX) {
                    BaseLogic.clickListener("MENU_000279");
                }
            }

            @Override
            public boolean onIntercept(int position, int prePosition) {
                // Returning true keeps the bar on the current tab; only leaving the MyFragment tab
                // can be blocked, and only when checkerLogin() returns true.
                if (mFragments[prePosition] instanceof MyFragment && UserInfoBean.checkerLogin()) { //当前在我的页面且登录检查要求拦截时，不切换
                    return true;
                }
                return false;
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        //高斯模糊
        blurView = findViewById(R.id.blurView);

        BlurAlgorithm algorithm;
        // RenderEffect blur is used on API 31 and above; older devices fall back to RenderScript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            algorithm = new RenderEffectBlur(blurView, RenderEffectPrecision.EXACT);
        } else {
            algorithm = new RenderScriptBlur(this);
        }

        // The container holding the fragments is the blur source, and the white frame-clear
        // drawable fills transparent areas before each blurred frame.
        blurView.setupWith(findViewById(R.id.container))
                .setFrameClearDrawable(ContextCompat.getDrawable(this, R.color.white))
                .setBlurAlgorithm(algorithm)
                .setBlurRadius(20f)
                .setBlurAutoUpdate(true);
    }

    private void showHideFragment(int prePosition, int toPosition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment showFragment = mFragments[toPosition];
        Fragment hideFragment = mFragments[prePosition];
        // The hide is skipped when both positions hold the same fragment, and when the previous
        // fragment was never added under its tag, so a first selection does not hide an unattached
        // fragment.
        if (hideFragment != showFragment && getSupportFragmentManager().findFragmentByTag(getFragmentTag(prePosition)) != null) {
            transaction.hide(hideFragment);
        }
        // Example: the first switch from 0 to 2 hides tab 0, finds MyFragment neither added nor
        // tagged, and adds it as "job_fragment_tab_2"; later switches to 2 only show it.
        // commitNowAllowingStateLoss runs at once, so the next selection already sees the fragment
        // as added.
        if (!showFragment.isAdded() && getSupportFragmentManager().findFragmentByTag(getFragmentTag(toPosition)) == null) {
            transaction.add(R.id.container, showFragment, getFragmentTag(toPosition)).commitNowAllowingStateLoss();
        } else {
            transaction.show(showFragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto-update redraws the blur continuously; it is paused while stopped and switched back
        // on in onResume, so the two calls stay paired.
        blurView.setBlurAutoUpdate(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the stored warning texts refresh each time the screen comes
        // back.
        DriverRecruitLogic.getInstance().getWarningInfo(multiAction(Actions.DriverRecruit.ACTION_WARNING_INFO));
        blurView.setBlurAutoUpdate(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int source = getIntent().getIntExtra("source", 0);
        // After recreation the FragmentManager already holds the tagged fragments; reusing them
        // avoids adding duplicate copies, and new instances are made only for tabs that were never
        // added.
        if (savedInstanceState != null) { //恢复已存在的fragment
            BaseFragment homeFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(HOME_INDEX));
            if (homeFragment == null) {
                homeFragment = new DriverRecruitHomeFragment();
            }
            BaseFragment recruitFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(RECRUIT_INDEX));
            if (recruitFragment == null) {
                recruitFragment = new RecruitManageFragment();
            }
            BaseFragment myFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(MY_INDEX));
            if (myFragment == null) {
                myFragment = new MyFragment();
                BaseLogic.clickListener("MENU_000286");
            }
            mFragments[HOME_INDEX] = homeFragment;
            mFragments[RECRUIT_INDEX] = recruitFragment;
            mFragments[MY_INDEX] = myFragment;
        } else { //初始化fragment
            mFragments[HOME_INDEX] = new DriverRecruitHomeFragment();
            mFragments[RECRUIT_INDEX] = new RecruitManageFragment();
            mFragments[MY_INDEX] = new MyFragment();
        }
        // Source 1001 opens on the recruit tab; any other value, including the default 0 when the
        // extra is missing, opens defaultFragment. bottomMenuBar must already be bound by
        // initView.
        if (1001 == source) {
            bottomMenuBar.setCurrentItem(RECRUIT_INDEX);
        } else {
            bottomMenuBar.setCurrentItem(defaultFragment);
        }
    }

    @Override
    public void onReceiverNotify(int actionCode, Object obj, int requestCode) {
        // requestCode 0 delivers a payload; codes 3 and 4 close the loading dialog and toast obj,
        // except for the warning-info request, whose failure shows nothing.
        switch (requestCode) {
            case 0: {
                if (actionCode == Actions.DriverRecruit.ACTION_WARNING_INFO) {
                    WarningInfoBean warningInfoBean = (WarningInfoBean) obj;
                    if (warningInfoBean != null) {
                        // RecruitJobDetailsActivity reads "position_details" as its warning text;
                        // a null bean leaves the previously stored values in place.
                        SpUtils.putString("home_details", warningInfoBean.indexDetailsText);
                        SpUtils.putString("position_details", warningInfoBean.positionDetailsText);
                    }
                }
            }
            break;
            case 3:
            case 4: {
                hideDialog();
                if (actionCode == Actions.DriverRecruit.ACTION_WARNING_INFO) {
                } else {
                    toast(obj);
                }
            }
            break;
        }
    }
}
