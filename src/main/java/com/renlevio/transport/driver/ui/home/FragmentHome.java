package com.renlevio.transport.driver.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.logic.SettingLogic;
import com.renlevio.transport.driver.ui.home.adapter.HomePagerAdapter;
import com.renlevio.transport.driver.ui.message.ATMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FragmentHome extends TitleBarFragment {

    private TextView tvSubscribeNum;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Common.ACTIONS_SHOW_CARGO_LIST};
    }

    private View ivNews;
    private ImageView tvTip;
    private TabLayout tabLayout;
    ViewPager2 viewPager;
    TabLayoutMediator tabLayoutMediator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivNews = findViewById(R.id.ivNews);
        tvSubscribeNum = findViewById(R.id.tvSubscribeNum);
        tvTip = findViewById(R.id.tvTip);

        viewPager = findViewById(R.id.viewPager);
        // Turning off state saving means a recreated view does not restore the pager's saved page
        // or adapter state; it starts again from the adapter's first page.
        viewPager.setSaveEnabled(false);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(new HomePagerAdapter(this));
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText("货源大厅");
                } else {
                    tab.setText("订阅路线");
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 is the subscribed-route tab. Opening it clears the first-visit flag, so
                // initData will not show the tip again. The badge only counts for tab 0, so
                // polling stops here.
                if (tab.getPosition() == 1) {
                    SpUtils.putBoolean("Has_often_route", false);
                    tvTip.setVisibility(View.GONE);
                    tvSubscribeNum.setVisibility(View.GONE);
                    stopTimer();
                    BaseLogic.clickListener("MENU_000208");
                } else {
                    startTimer();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Attach only after the adapter is set; TabLayoutMediator throws if the ViewPager2 has no
        // adapter yet.
        tabLayoutMediator.attach();
        ImmersionBar.setTitleBar(getAttachActivity(), findViewById(R.id.titleBar));

        findViewById(R.id.btnMsg).setOnClickListener(v -> {
            startWithLogin(ATMessage.class);
            // Resetting to 0 means that after returning from the message screen, onResume
            // refetches unread state at once instead of waiting out the 30 s window.
            lastRefreshTime = 0;
        });
        findViewById(R.id.btnHistory).setOnClickListener(v -> {
            startWithLogin(ATBrowserHistory.class);
        });

    }

    /**
     * Logged-out users go to login instead. The double-click guard is only checked once login
     * passes.
     */
    void startWithLogin(Class cls) {
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        if (AndroidUtil.isFastDoubleClick()) return;
        startActivity(cls);
    }

    void scanCode() {
        if (AndroidUtil.isFastDoubleClick()) return;
        UserInfoBean.checkAuth();
    }

    @Override
    protected void initData() {
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default is true, so the tip shows until the route tab has been opened once.
                boolean isFirst = SpUtils.getBoolean("Has_often_route", true);
                tvTip.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            }
        }, 200);
    }

    @Override
    public void onReceiverNotify(int action, Object body, int code) {
        // Only code 0 updates views; 3 and 4 just close the dialog.
        if (code == 0) {
            if (action == Actions.Settings.ACTION_MSG_LIST) {
                DataPagerListResponse<MessageBean> response = (DataPagerListResponse<MessageBean>) body;
                if (response != null && StringUtil.isListValidate(response.getDataList())) {
                    boolean hasUnread = false;
                    for (MessageBean bean : response.getDataList()) {
                        // One unread entry among the fetched messages (page 1, size 5) shows the
                        // dot. A null or empty list hides it.
                        if (bean.getIsRead() == 0) {
                            hasUnread = true;
                            break;
                        }
                    }
                    if (hasUnread) {
                        ivNews.setVisibility(View.VISIBLE);
                    } else {
                        ivNews.setVisibility(View.GONE);
                    }
                } else
                    ivNews.setVisibility(View.GONE);
            } else if (action == Actions.Common.ACTION_ROUTE_BADGE_NUMBER) {
                // A body that cannot be parsed counts as 0. The badge shows only on tab 0 with a
                // positive count, and it replaces the tip when it shows.
                int num = StringUtil.parseInt(body, 0);
                tvSubscribeNum.setText(String.valueOf(num));
                tvSubscribeNum.setVisibility(tabLayout.getSelectedTabPosition() == 0 && num > 0 ? View.VISIBLE : View.GONE);
                if (tvSubscribeNum.getVisibility() == View.VISIBLE)
                    tvTip.setVisibility(View.GONE);
            } else if (action == Actions.Common.ACTIONS_SHOW_CARGO_LIST) {
                if (viewPager != null)
                    viewPager.post(() -> viewPager.setCurrentItem(0));
            }
        } else if (code == 3 || code == 4) {
            hideDialog();
        }
    }


    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    private long lastRefreshTime;

    @Override
    public void onDestroyView() {
        // Detach before the view goes away so the tabs stop following this pager.
        tabLayoutMediator.detach();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BaseApplication.isLogin()) return;
        // Fetches at most once per 30 000 ms, and only while visible. The time is stamped before
        // the request, so a failed fetch is not retried until the window passes.
        if (System.currentTimeMillis() - lastRefreshTime > 30 * 1000 && isVisible()) {
            lastRefreshTime = System.currentTimeMillis();
            new SettingLogic().getMessage(multiAction(Actions.Settings.ACTION_MSG_LIST), null, 1, 5);
        }
        if (isVisible()) {
            startTimer();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * 用于查询更新数据
     */
    private Disposable timerTask;

    void stopTimer() {
        // A disposed timer stays referenced; startTimer checks isDisposed, so a fresh interval can
        // still start.
        if (timerTask != null && !timerTask.isDisposed()) {
            timerTask.dispose();
        }
    }

    void startTimer() {
        // This guard keeps intervals from stacking. Polling first fires after 1 s, then every 10
        // s.
        if (timerTask != null && !timerTask.isDisposed()) return;
        timerTask = Observable.interval(1000, 10 * 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // A tick does nothing while logged out or while tab 1 is shown.
                if (BaseApplication.isLogin() && tabLayout.getSelectedTabPosition() != 1)
                    CargoLogic.getInstance().getOftenRouteBadge(multiAction(Actions.Common.ACTION_ROUTE_BADGE_NUMBER));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }


}
