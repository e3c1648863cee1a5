/*
 * Hosts the app's five-tab main screen and routes incoming deep links and push-notification taps.
 * Taps on the bottom bar are checked in onIntercept, then showHideFragment swaps the fragments in
 * mFragments inside R.id.container, and changeBottomTab recolours the bar. initData builds or
 * re-finds the fragments by tag, selects the cargo tab and, after short delays, starts the
 * notification service, loads user info, checks for an upgrade and uploads the login time. Results
 * of background requests come back through onReceiverNotify, which opens auth and info screens,
 * upgrade, rank and notice dialogs, or switches tabs. A blur view over the container is kept
 * updating only while the screen is visible.
 */
package com.renlevio.transport.driver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.ActivityAction;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.UpdateDialog;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BottomMenuBar;
import com.renlevio.transport.base.widget.BottomTabView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.NoticeBean;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;
import com.renlevio.transport.driver.entity.RankListBean;
import com.renlevio.transport.driver.entity.VersionBean;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.logic.SettingLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.service.MyNotificationService;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.ui.activity.ATCityInviteActivity;
import com.renlevio.transport.driver.ui.activity.ATRankList;
import com.renlevio.transport.driver.ui.activity.ATTask;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.dialog.SelectIdentityDialog;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.FragmentHome;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;
import com.renlevio.transport.driver.ui.mine.FragmentMine;
import com.renlevio.transport.driver.ui.order.FragmentAllOrder;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.task.FragmentTask;
import com.renlevio.transport.driver.widgets.HomeBottomTabView;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderEffectPrecision;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.Calendar;
import java.util.Set;

import org.json.JSONObject;

public class ATMain extends BaseActivity {

    /**
     * One slot per bottom tab, addressed by the *_INDEX fields below; filled in initData before
     * the first tab is selected, since showHideFragment reads both the old and the new slot.
     */
    private BaseFragment[] mFragments = new BaseFragment[5];

    private BottomMenuBar bottomMenuBar;

    /**
     * Tab positions in the bottom bar; they double as indexes into mFragments and as the suffix of
     * each fragment's tag.
     */
    private int SERVICE_INDEX = 0;

    private int ORDER_INDEX = 1;

    private int CARGO_INDEX = 2;

    private int TASK_INDEX = 3;

    private int MINE_INDEX = 4;
    private BlurView blurView;

    /**
     * Tags let the FragmentManager find tab fragments again after the activity is recreated, e.g.
     * index 2 gives "fragment_tab_2".
     */
    private String getFragmentTag(int index) {
        return "fragment_tab_" + index;
    }

    /**
     * Equal to CARGO_INDEX, so the cargo tab is the one selected at startup.
     */
    private int defaultFragment = 2;

    /**
     * Actions this screen listens for; the upgrade, rank list and auth URL requests are sent with
     * multiAction instead, and their results are dispatched in onReceiverNotify.
     */
    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Common.AUTH_INTERCEPT,
                Actions.User.ACTION_USER_AUTH_SUCCESS,
                Actions.User.ACTION_ACTIVITY_COMPLETE,
                Actions.Common.ACTIONS_SHOW_CARGO_LIST,
                Actions.Common.ACTIONS_SHOW_TASK_LIST,
                Actions.User.ACTION_OPEN_HOME,
                Actions.Settings.ACTION_NOTICE
        };
    }

    /**
     * Starts MyNotificationService only when the "tts_notification_enable" preference is on; from
     * Android O the service must be started as a foreground service.
     */
    void startService() {
        if (!SpUtils.getBoolean("tts_notification_enable", false)) {
            return;
        }
        //显示一条通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(ATMain.this, MyNotificationService.class));
        } else {
            startService(new Intent(ATMain.this, MyNotificationService.class));
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bottomMenuBar = findViewById(R.id.bottomtabLayout);
        // Every tab change goes through onIntercept first; a normal switch then lands in
        // onTabSelected, which swaps the fragments.
        bottomMenuBar.setOnTabSelectedListener(new BottomMenuBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tabIndex, int oldIndex) {
                showHideFragment(oldIndex, tabIndex);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Tapping the order tab again re-applies the dark bar theme; tapping any other
                // selected tab restores the light one.
                changeBottomTab(position == ORDER_INDEX);
            }

            @Override
            public boolean onIntercept(int oldIndex, int tabIndex) {
                //需要登录
                if ((mFragments[tabIndex] instanceof FragmentTask || tabIndex == SERVICE_INDEX) && UserInfoBean.checkerLogin()) {
                    return true;
                }
                // The task tab never switches normally: it opens the current activity screen and
                // tells listeners to hide the reward cargo list, then reports the tap as
                // intercepted.
                if (tabIndex == TASK_INDEX) {
                    showActivity(ATMain.this);
                    ObserverManager.getInstence().notifyUi(Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST, false, 0);
                    return true;
                }

                return false;
            }
        });
        blurView = findViewById(R.id.blurView);
        BlurAlgorithm algorithm;

        // Android 12 and later use RenderEffectBlur; older versions fall back to RenderScriptBlur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            algorithm = new RenderEffectBlur(blurView, RenderEffectPrecision.EXACT);
        } else {
            algorithm = new RenderScriptBlur(this);
        }
        // The blur samples the fragment container, with a white frame clear and radius 20; auto
        // update is turned off in onStop and on again in onResume.
        ViewGroup blurRoot = findViewById(R.id.container);
        blurView.setupWith(blurRoot)
                .setFrameClearDrawable(ContextCompat.getDrawable(this, R.color.white))
                .setBlurAlgorithm(algorithm)
                .setBlurRadius(20.0f)
                .setBlurAutoUpdate(true);

        tabService = (BottomTabView) findViewById(R.id.tabService);
        tabArticle = (BottomTabView) findViewById(R.id.tabArticle);
        tabFind = (HomeBottomTabView) findViewById(R.id.tabFind);
        tabMsg = (BottomTabView) findViewById(R.id.tabMsg);
        tabMine = (BottomTabView) findViewById(R.id.tabMine);
    }

    /**
     * Static so any ActivityAction can open the activity screen: it shows a loading dialog,
     * fetches the task activity detail and opens ATTask for type 3 or ATCityInviteActivity for any
     * other type. An empty response or a failed request falls back to the cached copy.
     */
    public static void showActivity(ActivityAction action) {
        action.showDialog();
        ActivityLogic.getInstance().getTaskActivityDetail(new SimpleHttpCallback<TaskResponse>() {
            @Override
            public void onSuccess(TaskResponse data) {
                action.hideDialog();
                if (data == null || data.getActivityInfo() == null) {
                    showActivityDefault(action);
                    return;
                }
                if (data.getActivityInfo().getType() == 3) {
                    action.startActivity(ATTask.class);
                } else {
                    action.startActivity(ATCityInviteActivity.class);
                }
            }

            @Override
            public void onFailed(String error) {
                action.hideDialog();
                showActivityDefault(action);
            }
        });
    }

    /**
     * Reads the "taskActivityInfo" object saved in SpUtils and applies the same type-3 rule; with
     * no cached object or no activity info, nothing opens.
     */
    private static void showActivityDefault(ActivityAction action) {
        TaskResponse taskResponse = SpUtils.getObject("taskActivityInfo",TaskResponse.class);
        if (taskResponse == null || taskResponse.getActivityInfo() == null) {
            return;
        }
        if (taskResponse.getActivityInfo().getType() == 3) {
            action.startActivity(ATTask.class);
        } else {
            action.startActivity(ATCityInviteActivity.class);
        }
    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both handleIntent and this check read getIntent(), so the new intent replaces it first.
        setIntent(intent);
        if (getIntent().getData() != null || getIntent().getExtras() != null) {
            handleIntent();
        }
        // Runs on every new intent, even one carrying no data or extras.
        ActivityLogic.getInstance().uploadLoginTime();
    }

    /**
     * Checks three sources in order: a data URI with an "ac" query parameter, a
     * "notification_extra" parcelable, and a JSON payload taken from the data URI string or the
     * "JMessageExtra" extra. The first source that applies handles the jump and returns.
     */
    void handleIntent() {
        Uri uri = getIntent().getData();
        Set<String> set = null;
        String uri_str = null;
        if (uri != null) {
            AppLog.printD("handleIntent uri = " + uri.toString());
            // Reading query names can throw for URIs that are not hierarchical; the exception is
            // printed and set stays null, so the code falls through to the JSON path.
            try {
                set = uri.getQueryParameterNames();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String activity_code = "";
            if (set != null && set.contains("ac")) {
                // When checkAuth() reports true, the deep link is dropped without navigating.
                if (UserInfoBean.checkAuth()) {
                    return;
                }
                // The code is non-null here because "ac" is in the name set; a code not matched by
                // any case still returns without navigating.
                activity_code = uri.getQueryParameter("ac");

                switch (activity_code) {
                    case "cargoSource":
                        String cargoId = uri.getQueryParameter("id");
                        CargoBean cargoBean = new CargoBean();
                        // A missing or unparsable id becomes 0 through parseInt's default.
                        cargoBean.setId(StringUtil.parseInt(cargoId, 0));
                        startActivity(ATCargoDetail.start(this, cargoBean));
                        break;
                    case "driverList":
                        AppRoute.startRecruitHome();
                        break;
                    case "FreightSee":
                        startActivity(ATFreightRate.class);
                        break;
                }
                return;
            }
        } else if (getIntent().hasExtra("notification_extra")) {
            AppLog.printD("handleIntent  接收NOTIFICATION_EXTRA");
            // If the parcelable cannot be read, control falls through to the JSON path below.
            NotificationExtraMessage jumpDTO = getParcelable("notification_extra");
            if (jumpDTO != null) {
                if (!NotificationExtraMessage.handleJump(this, jumpDTO)) {
                    jumpDTO.getJumpType();
                }
                return;
            }
        }
        // A data URI without "ac" also reaches this point; its string is then parsed as JSON, and
        // a parse failure is caught below.
        if (getIntent().getData() != null) {
            uri_str = getIntent().getData().toString();
        }
        // The extras are only consulted when the URI gave no string.
        if (TextUtils.isEmpty(uri_str) && getIntent().getExtras() != null) {
            uri_str = getIntent().getExtras().getString("JMessageExtra");
        }
        AppLog.printD("handleIntent " + uri_str);
        if (TextUtils.isEmpty(uri_str)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(uri_str);
            String msg_id = jsonObject.optString("msg_id");
            // optInt returns 0 when the key is absent; the value is narrowed to a byte for
            // reportNotificationOpened.
            byte rom_type = (byte) jsonObject.optInt("rom_type");
            String title = jsonObject.optString("n_title");
            String content = jsonObject.optString("n_content");
            String n_extras = jsonObject.optString("n_extras");
            // The jump is handled only when n_extras yields a message, but the open is reported to
            // JPush whenever the JSON parses.
            NotificationExtraMessage extras = NotificationExtraMessage.createFromNotification(n_extras);
            if (extras != null) {
                NotificationExtraMessage.handleJump(this, extras);
            }
            JPushInterface.reportNotificationOpened(this, msg_id, rom_type);// 上报推送被点击事件

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early once "Has_Get_InstallParams" is stored as true.
     */
    void getInstallParam() {
        if (SpUtils.getBoolean("Has_Get_InstallParams", false)) {
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    protected boolean keyboardEnable() {
        return false;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        getInstallParam();
        // Intent handling runs before the fragments are set up, once: a recreated screen does not
        // open the jump again.
        if (savedInstanceState == null && (getIntent().getData() != null || getIntent().getExtras() != null)) {
            handleIntent();
        }
        //如果当前内存不足，拿不到保存的fragment, 区分是否重建Fragment
        if (savedInstanceState != null) {
            //加载服务Fragment对象
            BaseFragment serviceFgm = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(SERVICE_INDEX));
            if (serviceFgm == null) {
                // The service tab's fragment comes from the ARouter path "/service/home"; the
                // other tabs use concrete classes.
                serviceFgm = (BaseFragment) ARouter.getInstance().build("/service/home").navigation();
            }

            //加载货源Fragment对象
            BaseFragment cargoFgm = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(CARGO_INDEX));
            if (cargoFgm == null) {
                cargoFgm = new FragmentHome();
            }

            //加载任务Fragment对象
            BaseFragment taskFgm = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(TASK_INDEX));
            if (taskFgm == null) {
                taskFgm = new FragmentTask();
            }

            //加载订单Fragment对象
            BaseFragment orderFgm = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(ORDER_INDEX));
            if (orderFgm == null) {
                orderFgm = new FragmentAllOrder();
            }

            //加载我的Fragment对象
            BaseFragment mineFgm = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(MINE_INDEX));
            if (mineFgm == null) {
                mineFgm = new FragmentMine();
            }
            mFragments[SERVICE_INDEX] = serviceFgm;
            mFragments[ORDER_INDEX] = orderFgm;
            mFragments[CARGO_INDEX] = cargoFgm;
            mFragments[TASK_INDEX] = taskFgm;
            mFragments[MINE_INDEX] = mineFgm;
        } else {
            //初始化左侧Fragment
            mFragments[SERVICE_INDEX] = (BaseFragment) ARouter.getInstance().build("/service/home").navigation();

            // On a fresh start the order slot is filled only when enableVideo is true; otherwise
            // mFragments[ORDER_INDEX] stays null.
            if (enableVideo) {
                //初始化订单Fragment对象
                mFragments[ORDER_INDEX] = new FragmentAllOrder();
            }
            //初始化主页Fragment对象
            mFragments[CARGO_INDEX] = new FragmentHome();

            //初始化任务Fragment对象
            mFragments[TASK_INDEX] = new FragmentTask();

            //初始化右侧Fragment
            mFragments[MINE_INDEX] = new FragmentMine();
        }


        //加载首页
        bottomMenuBar.setCurrentItem(defaultFragment);

        // Runs 500 ms after setup. A cached forced upgrade triggers an immediate check; otherwise
        // no check runs when the last check fell on today's calendar date.
        ObserverManager.getInstence().postDelayed(new Runnable() {
            @Override
            public void run() {
                startService();
                getUserInfo();
                // The service start and user info request above run even if the activity is
                // already closing; only the upgrade check is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                VersionBean bean = SpUtils.getObject("new_version", VersionBean.class);
                //最近一次是强制更新，立即检查
                if (bean != null && bean.forceUpgrade()) {
                    checkVersion();
                    return;
                }
                long lastTime = SpUtils.getLong("last_check_upgrade_time", 0);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(lastTime);
                Calendar time = Calendar.getInstance();
                if (cal.get(Calendar.DATE) == time.get(Calendar.DATE) && cal.get(Calendar.MONTH) == time.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
                    return;
                }
                // Reached only on a new calendar day. With no stored time, lastTime is 0 (1970),
                // so the check runs. A check at 23:58 followed by a launch at 00:01 is only 3
                // minutes apart, under the 300,000 ms limit, so it is skipped.
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime > 5 * 60 * 1000L) {
                    checkVersion();
                }
            }
        }, 500);
        // Uploads the login time 2 seconds after setup, and only for a logged-in user.
        ObserverManager.getInstence().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseApplication.isLogin()) {
                    ActivityLogic.getInstance().uploadLoginTime();
                }
            }
        }, 2000);
    }

    /**
     * A new SettingLogic is built per call; the result arrives as ACTION_CHECK_UPGRADE in
     * onReceiverNotify.
     */
    private void checkVersion() {
        SettingLogic logic = new SettingLogic();
        logic.checkUpgrade(multiAction(Actions.Settings.ACTION_CHECK_UPGRADE));
    }

    private void getUserInfo() {
        if (!BaseApplication.isLogin()) {
            return;
        }
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // A second back press within 1100 ms exits the app. For example, presses at t and t+800 ms
        // exit, while a press at t+1500 ms only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 1100) {
            ToastAction.toastSystem("再按一次返回键退出");
            exitTime = System.currentTimeMillis();
        } else {
            BaseApplication.getMyAppContext();
            BaseApplication.exitApp();
        }
    }


    /**
     * 当activity暂停时（不可见），停止模糊 处理
     */
    @Override
    protected void onStop() {
        super.onStop();
        blurView.setBlurAutoUpdate(false);
    }

    /**
     * 当activity显示时，更新模糊效果
     */
    @Override
    protected void onResume() {
        super.onResume();
        blurView.setBlurAutoUpdate(true);
        if (BaseApplication.isLogin()) {
            // The rank list is fetched only while the cargo tab is showing; the result is handled
            // under RANK_LIST.
            if (bottomMenuBar.getCurrentItemPosition() == CARGO_INDEX) {
                //获取排名/成就
                ActivityLogic.getInstance().getRankList(multiAction(Actions.Activity.RANK_LIST),1,1);
            }

            //选择身份
            if (SpUtils.getUserInfo().getIdentityStatus() == 0 && !isShowingDialog) {
                new SelectIdentityDialog.Builder(this)
                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(BaseDialog dialog) {
                                isShowingDialog = false;
                            }
                        })
                        .show();
                isShowingDialog = true;
            }
        }
        // tabArticle is visible only when the app store check has passed and enableVideo is true;
        // in every other case it is hidden.
        if (!AppStoreUtils.isAppStorePassed()) {
            tabArticle.setVisibility(View.GONE);
        } else {
            if (enableVideo) {
                tabArticle.setVisibility(View.VISIBLE);
            } else {
                tabArticle.setVisibility(View.GONE);
            }
        }

        // Notice fetches are limited to one per 30 seconds. noticeLastTime starts at 0, so the
        // first resume always fetches, and a resume 10 seconds later does not.
        bottomMenuBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - noticeLastTime > 30 * 1000) {
                    noticeLastTime = System.currentTimeMillis();
                    SettingLogic logic = new SettingLogic();
                    logic.getNotice(Actions.Settings.ACTION_NOTICE);
                }
            }
        }, 300);
    }

    /**
     * Time of the last notice request, updated before the request is sent.
     */
    private long noticeLastTime;

    /**
     * True while the identity selection dialog opened in onResume is on screen.
     */
    boolean isShowingDialog = false;


    /**
     * Only code 0 is handled as a result: codes 3 and 4 hide the loading dialog and, for the auth
     * URL request, show the message. Every other code is ignored.
     */
    @Override
    public void onReceiverNotify(int action, Object notify, int code) {
        switch (code) {
            case 3:
            case 4:
                hideDialog();
                if (action == Actions.User.ACTIOIN_AUTH_URL)
                    toast(notify);
                break;
            case 0: {
                if (action == Actions.User.ACTIOIN_AUTH_URL) {
                    hideDialog();
                    AppBrowserActivity.start(getContext(), String.valueOf(notify));
                } else if (action == Actions.Common.AUTH_INTERCEPT) {
                    // Walks the onboarding steps in order and opens only the first unfinished one:
                    // auth URL while auth is pending, the auth screen, the info form for identity
                    // 1, 2 or 3, then truck details.
                    if (SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STATUS_ING) {
                        getAuthUrl();
                    } else if (!SpUtils.getUserInfo().isAuthed()) {
                        startActivity(ATAuth.class);
                    } else if (!SpUtils.getUserInfo().isCompleteInfo()) {
                        if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
                            //车主
                            startActivity(ATAddTruckOwnerInfo.class);
                        } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {
                            //企业
                            startActivity(ATAddCompanyInfo.class);
                        } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {
                            //司机
                            startActivity(ATAddDriverInfo.class);
                        }
                    } else if (!SpUtils.getUserInfo().isCompleteTruckInfo()) {
                        //跳转添加车辆
                        startActivity(ATAddTruck.class);
                    }
                } else if (action == Actions.User.ACTION_USER_AUTH_SUCCESS) {
                    //认证成功
                } else if (action == Actions.Settings.ACTION_CHECK_UPGRADE) {
                    VersionBean bean = (VersionBean) notify;
                    // An app force value of 1 shows no dialog; a value of 3 makes the dialog a
                    // forced update.
                    if (bean != null && bean.getAppForce() != 1) {
                        new UpdateDialog.Builder(this)
                                .setDownloadUrl(bean.getAppUrl())
                                .setVersionName(bean.getVersion())
                                .setUpdateLog(bean.getAppDescribe())
                                .setForceUpdate(bean.getAppForce() == 3)
                                .show();
                    }
                } else if (action == Actions.User.ACTION_ACTIVITY_COMPLETE) {
                } else if (action == Actions.Activity.RANK_LIST) {
                    RankListBean bean = (RankListBean) notify;
                    if (bean == null || bean.getUserRanking() == null) {
                        return;
                    }
                    RankListBean.UserRankingDTO data = bean.getUserRanking();
                    // Warns a user who held places 1 to 3 but is now ranked below 3; confirming
                    // opens the full rank list.
                    if (data.getUsedPlace() > 0 && data.getUsedPlace() < 4 && data.getPlace() > 3) {
                        new MessageDialog.Builder(this)
                                .setMessage("尊敬的司机用户您好，您已经跌出排行榜前三名，请时刻关注您的榜单状态。")
                                .setButtonText("确定")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        dialog.dismiss();
                                        startActivity(ATRankList.class);
                                    }
                                })
                                .show();
                    }
                } else if (action == Actions.Common.ACTIONS_SHOW_CARGO_LIST) {
                    showCargoView();
                } else if (action == Actions.Common.ACTIONS_SHOW_TASK_LIST) {
                    showTaskView();
                } else if (action == Actions.User.ACTION_OPEN_HOME) {
                    showCargoView();
                } else if (action == Actions.Settings.ACTION_NOTICE) {
                    showNoticeDialog(notify);
                }
            }
            break;
        }
    }

    /**
     * Shows the loading dialog; it is hidden in onReceiverNotify under either the success or the
     * error codes for ACTIOIN_AUTH_URL.
     */
    private void getAuthUrl() {
        showDialog();

        UserLogic.getInstance().getAuthUrl(multiAction(Actions.User.ACTIOIN_AUTH_URL));

    }


    /**
     * Bottom bar tab views, recoloured together by changeBottomTab.
     */
    private BottomTabView tabService;

    private BottomTabView tabArticle;

    private HomeBottomTabView tabFind;

    private BottomTabView tabMsg;

    private BottomTabView tabMine;

    /**
     * Gates creation of the order fragment in initData and the visibility of tabArticle in
     * onResume; nothing in this class sets it to true.
     */
    private boolean enableVideo = false;

    /**
     * Hides the old fragment only when it differs from the new one and is registered under its
     * tag. The new fragment is added with its tag if the manager has never seen it, and shown
     * otherwise. The commit is synchronous and tolerates a saved state.
     */
    private void showHideFragment(int oldIndex, int tabIndex) {
        //修改FragmentManager为Fragment事务管理器
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        BaseFragment tabFragment = mFragments[tabIndex];

        BaseFragment oldFragment = mFragments[oldIndex];

        if (oldFragment != tabFragment) {
            Fragment oldFragmentFind = getSupportFragmentManager().findFragmentByTag(getFragmentTag(oldIndex));

            if (oldFragmentFind != null) {
                transaction.hide(oldFragment);
            }
        }

        //判断fragment是否添加过事务
        if (!tabFragment.isAdded()) {
            //如果没有添加过, 查找以前是否添加过，可能内存不足的时候fragment没被保存
            Fragment oldFragmentFind = getSupportFragmentManager().findFragmentByTag(getFragmentTag(tabIndex));
            //如果没有添加，则添加事务
            if (oldFragmentFind == null) {
                transaction.add(R.id.container, tabFragment, getFragmentTag(tabIndex)).commitNowAllowingStateLoss();
            } else {
                //事务管理器中显示 主页面fragment
                transaction.show(tabFragment).commitNowAllowingStateLoss();
            }
        } else {
            //事务管理器中显示 主页面fragment
            transaction.show(tabFragment).commitNowAllowingStateLoss();
        }
        //沉浸式状态栏
        getStatusBarConfig().statusBarDarkFont(tabIndex != CARGO_INDEX && tabIndex != ORDER_INDEX).init();

        if (tabIndex != ORDER_INDEX) {
            changeBottomTab(false);
        } else {
            changeBottomTab(true);
        }

        // Leaving the cargo tab tells listeners to hide the reward cargo list.
        if (oldIndex == CARGO_INDEX) {
            ObserverManager.getInstence().notifyUi(Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST, false, 0);
        }
        // Reports a click event for the selected tab, one code per tab.
        if (tabIndex == SERVICE_INDEX) {
            BaseLogic.clickListener("MENU_000217");
        } else if (tabIndex == ORDER_INDEX) {
            BaseLogic.clickListener("MENU_000218");
        } else if (tabIndex == CARGO_INDEX) {
            BaseLogic.clickListener("MENU_000219");
        } else if (tabIndex == TASK_INDEX) {
            BaseLogic.clickListener("MENU_000220");
        } else if (tabIndex == MINE_INDEX) {
            BaseLogic.clickListener("MENU_000221");
        }
    }

    /**
     * 修改底部主题颜色
     *
     * @param isBlackTheme
     */
    public void changeBottomTab(boolean isBlackTheme) {
        // The dark theme uses fixed dark icons, white80 titles (white for tabArticle) and a black
        // bar. The light theme restores the selector drawables and colour state lists and a
        // transparent bar, so the blur shows through.
        if (isBlackTheme) {
            tabFind.setIcon(R.drawable.ic_tab_home_dark);
            tabFind.setTitleColor(R.color.white80);

            tabService.setIcon(R.drawable.ic_tab_service_dark);
            tabService.setTitleColor(R.color.white80);

            tabArticle.setIcon(R.drawable.ic_tab_find_dark);
            tabArticle.setTitleColor(R.color.white);

            tabMsg.setIcon(R.drawable.ic_tab_task_dark);
            tabMsg.setTitleColor(R.color.white80);

            tabMine.setIcon(R.drawable.ic_tab_mine_drak);
            tabMine.setTitleColor(R.color.white80);
            bottomMenuBar.setBackgroundColor(Color.BLACK);
        } else {
            tabFind.setIcon(R.drawable.selector_home_main);
            tabFind.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            tabService.setIcon(R.drawable.selector_home_service);
            tabService.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            tabArticle.setIcon(R.drawable.selector_home_find);
            tabArticle.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            tabMsg.setIcon(R.drawable.selector_home_task);
            tabMsg.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            tabMine.setIcon(R.drawable.selector_home_mine);
            tabMine.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            bottomMenuBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Posted to the bar's message queue so the tab switch runs later on the main thread; called
     * for ACTIONS_SHOW_TASK_LIST.
     */
    public void showTaskView() {
        bottomMenuBar.post(() -> {
            //展示任务
            bottomMenuBar.setCurrentItem(TASK_INDEX);
        });
    }

    /**
     * Posted the same way; used for both ACTIONS_SHOW_CARGO_LIST and ACTION_OPEN_HOME.
     */
    public void showCargoView() {
        bottomMenuBar.post(() -> {
            //展示货源
            bottomMenuBar.setCurrentItem(CARGO_INDEX);

        });
    }

    void showNoticeDialog(Object notify) {
        if (notify == null || !(notify instanceof NoticeBean)) {
            return;
        }
        NoticeBean notice = (NoticeBean) notify;
        if (notice == null) {
            return;
        }
        // Shown only when isShow is 1 and the text is non-empty. The dialog cannot be cancelled by
        // back or outside taps, and its button is visible only when takeItOff is 1, so otherwise
        // it stays open.
        if (notice.getIsShow() == 1 && !StringUtil.isEmpty(notice.getPreserveDescribe())) {
            BaseDialog.Builder builder = new BaseDialog.Builder(this)
                    .setContentView(R.layout.dialog_notice_layout)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setText(R.id.tv_message, notice.getPreserveDescribe())
                    .setVisibility(R.id.button, notice.getTakeItOff() == 1 ? View.VISIBLE : View.GONE)

                    .setOnClickListener(R.id.button, new BaseDialog.OnClickListener() {

                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                            // The dialog is always dismissed, but the notice is only cancelled on
                            // the server for a logged-in user.
                            if (!BaseApplication.isLogin()) {
                                return;
                            }

                            SettingLogic logic = new SettingLogic();
                            logic.cancelNotice(Actions.Settings.ACTION_CANCEL_NOTICE, notice.getId());
                        }
                    });
            //设置滚动
            ((TextView) builder.findViewById(R.id.tv_message)).setMovementMethod(new ScrollingMovementMethod());
            builder.show();

        }
    }

}
