/*
 * Runs the driver's points-task page: it shows a cached or saved activity at once, then asks
 * ActivityLogic for fresh detail and score, and handles each reply in onReceiverNotify by action
 * code. Three lists are shown: invite tasks, which open the share flow, daily tasks, which start
 * sign-in, a reward video, the cargo list or a WeChat mini program, and new-user tasks. A
 * task-completion reply leads to fresh detail and score requests, so lists and coin totals update
 * after each task. The screen's shared state is taskActivity, the isRewarded flag, the
 * cancleDialog timer and the pending share requests in shareDisposables.
 */
package com.renlevio.transport.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.ui.ATCoinRecord;
import com.renlevio.transport.driver.ui.activity.adapter.TaskAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.TaskInviteAdapter;
import com.renlevio.transport.driver.widgets.MineTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class ATTask extends BaseActivity {

    private ImageView topImageView;
    private RecyclerView taskListView;
    private TaskAdapter taskAdapter;
    private TaskInviteAdapter inviteTaskAdapter;
    private IWXAPI iwxapi;
    /**
     * Holds the share-link requests still running, so onDestroy can cancel them before their
     * callbacks touch the views.
     */
    private final CompositeDisposable shareDisposables = new CompositeDisposable();

    public static void start(Context context, CityActivity activity) {
        Intent intent = new Intent(context, ATTask.class);
        intent.putExtra("data", activity);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    private ImageView bottomImageView;
    /**
     * The loaded activity and its task lists. It is null until saved state, the "taskActivityInfo"
     * cache or a detail reply provides it, so every click handler checks it first.
     */
    private TaskResponse taskActivity;
    private ImageView title2, title3, title4;

    private ViewGroup layout2, layout3, layout4, layoutScore;
    private RecyclerView inviteListView;
    private RecyclerView newUserListView;
    private TaskAdapter newUserTask;
    /**
     * The last score reply. It is also cached under "taskScore", and a null reply keeps the
     * numbers already on screen.
     */
    ScoreBean scoreBean;
    private MineTextView tvScore, tvScoreToday;
    private ImageView btnHelper;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topImageView = findViewById(R.id.topImageView);
        bottomImageView = findViewById(R.id.bottomImageView);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        layout4 = findViewById(R.id.layout4);
        title2 = findViewById(R.id.title2);
        title3 = findViewById(R.id.title3);
        title4 = findViewById(R.id.title4);
        layoutScore = findViewById(R.id.layoutScore);
        tvScore = findViewById(R.id.tvScore);
        tvScoreToday = findViewById(R.id.tvScoreToday);
        inviteListView = findViewById(R.id.inviteListView);
        taskListView = findViewById(R.id.taskListView);
        newUserListView = findViewById(R.id.newUserListView);
        findViewById(R.id.btnProgressDetail).setOnClickListener(v -> {
            // Taps are ignored when they come as a fast double click or when no activity info is
            // loaded yet, since the detail page needs that info.
            if (AndroidUtil.isFastDoubleClick() || taskActivity == null || taskActivity.getActivityInfo() == null) {
                return;
            }
            ATCityInviteActivity.startDetail(ATTask.this, taskActivity.getActivityInfo());
        });
        View view = findViewById(R.id.btnCoinRecordTop);
        view.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick() || taskActivity == null || taskActivity.getActivityInfo() == null) {
                return;
            }
            ATCoinRecord.start(ATTask.this, taskActivity.getActivityInfo().getActivityId() + "");
        });
        // The lower coin-record button calls performClick on the top one, so both go through the
        // same double-click and null checks.
        findViewById(R.id.btnCoinRecord).setOnClickListener(v -> view.performClick());
        inviteListView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        inviteListView.setAdapter(inviteTaskAdapter = new TaskInviteAdapter(this));
        // Invite task type 10 shares with type 1 and type 11 with type 2. The number is appended
        // to the share link as "&type=", and other task types do nothing.
        inviteTaskAdapter.setCallback(new ActivitySimpleCallBack<TaskResponse.TaskBean>() {
            @Override
            public void onCallBack(TaskResponse.TaskBean task) {
                if (task.getTaskType() == 10) {
                    share(1);
                } else if (task.getTaskType() == 11) {
                    share(2);
                }
            }
        });
        taskListView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // dp_5 in pixels is set as both top and bottom offset of each item, so two neighbouring
        // daily tasks are two of these apart.
        int vpadding = getResources().getDimensionPixelSize(R.dimen.dp_5);
        taskListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, vpadding, 0, vpadding);
            }
        });
        taskListView.setAdapter(taskAdapter = new TaskAdapter(this));
        // Daily tasks are routed by task type: 4 is sign-in plus an interstitial, 5 a reward
        // video, 6 and 7 the cargo list, 14 a mini program. Any other type is ignored.
        taskAdapter.setCallback(new ActivitySimpleCallBack<TaskResponse.TaskBean>() {
            @Override
            public void onCallBack(TaskResponse.TaskBean task) {
                if (task.getTaskType() == 4) {
                    showDialog();
                    showInterstitial();//调用插屏
                    // The reply comes back as ACTION_COMPLTE_TASK, and onReceiverNotify then
                    // fetches detail and score again.
                    ActivityLogic.getInstance().taskSignIn(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), task.getId() + "");
                } else if (task.getTaskType() == 5) {
                    rewardVideo(task.getId());
                } else if (task.getTaskType() == 6 || task.getTaskType() == 7) {
                    // The page closes before the cargo list is shown. For type 6 the task id is
                    // stored under "call_carrierphone_taskId", and a second notification with true
                    // is sent after the general one.
                    finish();
                    if (task.getTaskType() == 6) {
                        SpUtils.putString("call_carrierphone_taskId", task.getId() + "");
                    }
                    ObserverManager.getInstence().notifyUi(Actions.Common.ACTIONS_SHOW_CARGO_LIST, null, 0);
                    if (task.getTaskType() == 6) {
                        ObserverManager.getInstence().notifyUi(Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST, true, 0);
                    }
                } else if (task.getTaskType() == 14) {
                    openProgram(task);
                }
            }
        });

        newUserListView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A separate TaskAdapter with dividers. No callback is attached here, so taps in the
        // new-user list start no task.
        newUserTask = new TaskAdapter(this);
        newUserTask.setShowDivider(true);
        newUserListView.setAdapter(newUserTask);
        btnHelper = findViewById(R.id.btnHelper);
        // Opens the help dialog each time. Its close button only dismisses it.
        btnHelper.setOnClickListener(v -> {
            new BaseDialog.Builder<>(ATTask.this)
                    .setContentView(R.layout.dialog_task_helper_layout)
                    .setOnClickListener(R.id.btnClose, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
        });

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (taskActivity != null) {
            outState.putParcelable("data", taskActivity);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (taskActivity == null && savedInstanceState != null) {
            taskActivity = savedInstanceState.getParcelable("data");
        }
        if (taskActivity == null) {
            taskActivity = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
        }
        if (taskActivity != null) {
            if (taskActivity.getActivityInfo() != null) {
                ActivityLogic.getInstance().taskActivity(multiAction(Actions.Activity.OPEN_TASK_PAGE), taskActivity.getActivityInfo().getActivityId() + "");
            }
            fillView();
        }
        getActivityDetail(false);
        getScore();
    }

    /**
     * Passing true shows the loading dialog as well. The ACTION_TASK_ACTIVITY_DETAIL reply hides
     * it.
     */
    void getActivityDetail(boolean showDialog) {
        if (showDialog) {
            showDialog();
        }
        ActivityLogic.getInstance().getTaskActivityDetail(multiAction(Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops share requests still in flight so their callbacks do not run on a destroyed page.
        // The WeChat API is unregistered only if openProgram created it.
        shareDisposables.clear();
        if (iwxapi != null) {
            iwxapi.unregisterApp();
        }
    }

    void openProgram(TaskResponse.TaskBean taskBean) {
        // A mini-program task needs task params with a non-empty oa_number. Without one the tap
        // does nothing and nothing is reported.
        if (taskBean.getTaskParams() == null || StringUtil.isEmpty(taskBean.getTaskParams().getOa_number())) {
            return;
        }
        // The WeChat API object is created on first use and reused for later taps on this page.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        // When WeChat is not installed, the user gets a toast and the follow task is not reported.
        if (!iwxapi.isWXAppInstalled()) {
            ToastAction.toastShort("请先安装微信");
            return;
        }
        // The follow-WeChat task is reported before the mini program opens, and the reply arrives
        // as ACTION_COMPLTE_TASK.
        ActivityLogic.getInstance().followWeChat(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskBean.getId() + "");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = taskBean.getTaskParams().getOa_number(); // 填小程序原始id
        req.path = taskBean.getTaskParams().getOa_path();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
        ToastUtils.cancel();
    }

    void fillView() {
        // Loads only the images and section backgrounds, not the lists, so fillTask is still
        // needed after it. It uses taskAdapter, so initView must have run first, and it does
        // nothing when the activity info is null.
        if (taskActivity == null) {
            return;
        }
        CityActivity cityActivity = taskActivity.getActivityInfo();
        if (cityActivity != null) {
            taskAdapter.setBgUrl(cityActivity.getIntegralTaskBackgroundImg());
            findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
            LoadImageUitl.loadImage(cityActivity.getIntegralHeadImg(), topImageView);
            LoadImageUitl.loadImage(cityActivity.getIntegralBodyImg(), bottomImageView);
            LoadImageUitl.loadBg(cityActivity.getIntegralMyBgImg(), layoutScore);
            LoadImageUitl.loadBg(cityActivity.getIntegralInviteBgImg(), layout2);
            LoadImageUitl.loadImage(cityActivity.getIntegralInviteTitleImg(), title2);
            LoadImageUitl.loadBg(cityActivity.getIntegralDailyBgImg(), layout3);
            LoadImageUitl.loadImage(cityActivity.getIntegralDailyTitleImg(), title3);
            LoadImageUitl.loadBg(cityActivity.getIntegralNewHandBgImg(), layout4);
            LoadImageUitl.loadImage(cityActivity.getIntegralNewHandTitleImg(), title4);
            LoadImageUitl.loadImage(cityActivity.getIntegralQuestionMarkImg(), btnHelper);
        }
    }

    void fillTask() {
        if (taskActivity == null) {
            return;
        }
        // Each section is shown only when isListValidate accepts its list, so an empty task group
        // hides its whole section.
        inviteTaskAdapter.setList(taskActivity.getInvitedTask());
        List<TaskResponse.TaskBean> taskBeanList = taskActivity.getDailyTask();
        // Until the app-store check passes, the list returned by getDailyTask is cleared, which
        // leaves the daily section GONE.
        if (!AppStoreUtils.isAppStorePassed()) {
            taskBeanList.clear();
        }
        taskAdapter.setList(taskBeanList);
        newUserTask.setList(taskActivity.getNewHandTask());
        layout2.setVisibility(StringUtil.isListValidate(taskActivity.getInvitedTask()) ? View.VISIBLE : View.GONE);
        layout3.setVisibility(StringUtil.isListValidate(taskBeanList) ? View.VISIBLE : View.GONE);
        layout4.setVisibility(StringUtil.isListValidate(taskActivity.getNewHandTask()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
    }

    void getScore() {
        // The TASK_SCORE reply hides the dialog again and writes both coin totals.
        showDialog();
        ActivityLogic.getInstance().taskScore(multiAction(Actions.Activity.TASK_SCORE));
    }

    void rewardVideo(int taskId) {
        // isRewarded is a field shared across videos, so each new video resets it. Otherwise a
        // reward from an earlier video would let this one report completion.
        isRewarded = false;
        showDialog();
        // If no ad callback removes it first, the loading dialog is hidden after 3000 ms, so a
        // slow load does not block the page. Every callback that ends the wait removes this same
        // Runnable.
        ObserverManager.getInstence().postDelayed(cancleDialog, 3000l);
        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(this, "YOUR_REWARD_VIDEO_PLACEMENT_ID");
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
                mRewardVideoAd.show(ATTask.this);//调用视频广告
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Closing the video reports the task only after onReward set isRewarded. A video
                // closed early reports nothing.
                if (!isRewarded) {
                    return;
                }
                showDialog();
                // The ad-source id goes with the report. When the SDK passes no ad info, a random
                // UUID is sent instead, so the request always has a value.
                ActivityLogic.getInstance().taskRewardVideo(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskId + "", entity == null ? UUID.randomUUID().toString() : entity.getAdsourceId());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                isRewarded = true;
            }

            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });

        // An ad already loaded is shown at once, so the timer and dialog are cleared first.
        // Otherwise the ad loads and onRewardedVideoAdLoaded shows it.
        if (mRewardVideoAd.isAdReady()) {
            ObserverManager.getInstence().removeCallbacks(cancleDialog);
            hideDialog();
            mRewardVideoAd.show(this);
        } else {
            mRewardVideoAd.load(getContext());
        }
    }

    /**
     * Posted and removed through ObserverManager. The same instance must be used for both calls,
     * or removeCallbacks cannot cancel the pending hide.
     */
    Runnable cancleDialog = new Runnable() {
        @Override
        public void run() {
            hideDialog();
        }
    };

    boolean isRewarded = false;

    /*加载插屏*/
    void showInterstitial() {
        // The sign-in interstitial is skipped until the app-store check passes, the same check
        // that hides the daily list.
        if (!AppStoreUtils.isAppStorePassed()) {
            return;
        }
        //插屏id
        ATInterstitial mInterstitialAd = new ATInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // A load failure, click or close does nothing here. Only loading and showing matter, and a
        // video error is just logged.
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // load成功后可以show
                mInterstitialAd.show(ATTask.this);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                // 插屏展示成功
                // 关闭广告位loading
                if (!isFinishing() && !isDestroyed()) {
                    // Calls hideDialog over and over while isLoading() is true, not just once, so
                    // the loading state from the sign-in tap is fully cleared once the ad shows.
                    // The finishing and destroyed check keeps this off a closing page.
                    while (isLoading()) {
                        hideDialog();
                    }
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                AppLog.printD("onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
        // 已加载则直接show，否则先load
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(this);
        } else {
            mInterstitialAd.load(this);
        }
    }

    /**
     * Does nothing without activity info, since the share link is fetched by activity id.
     */
    public void share(int sctype) {
        if (taskActivity == null || taskActivity.getActivityInfo() == null) {
            return;
        }
        new ShareDialog.Builder(this)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onIntercept(Platform evemt) {
                        showDialog();
                        // The share link is fetched off the main thread and handled on the main
                        // thread. A null result becomes an empty ShareUrl. A non-empty link gets
                        // "&type=" plus sctype, so a type 11 invite task shares its link with
                        // "&type=2" appended.
                        shareDisposables.add(Flowable.fromCallable(new Callable<ShareUrl>() {
                            @Override
                            public ShareUrl call() throws Exception {
                                ShareUrl shareUrl = ActivityLogic.getInstance()
                                        .getShareUrl(taskActivity.getActivityInfo().getActivityId() + "");
                                if (shareUrl == null) {
                                    shareUrl = new ShareUrl();
                                }
                                if (!StringUtil.isEmpty(shareUrl.getShareLink())) {
                                    shareUrl.setShareLink(shareUrl.getShareLink() + "&type=" + sctype);
                                }
                                return shareUrl;
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ShareUrl>() {
                                    @Override
                                    public void accept(ShareUrl shareUrl) throws Throwable {
                                        hideDialog();
                                        // With an empty link the dialog closes, nothing is shared
                                        // and no refresh is sent.
                                        if (StringUtil.isEmpty(shareUrl.getShareLink())) {
                                            return;
                                        }
                                        // The city activity list is told to refresh before the
                                        // link is copied or shared.
                                        ObserverManager.getInstence().notifyUi(Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST, null, 0);
                                        // COPY puts the link on the clipboard. SAVE does nothing
                                        // more. Every other platform shares a web card through
                                        // Umeng with the app's title, description and share icon.
                                        if (evemt == Platform.COPY) {
                                            AndroidUtil.clipboardCopyText(ATTask.this, shareUrl.getShareLink());
                                            toastSuccess("已复制到剪切板");
                                        } else if (evemt != Platform.SAVE) {
                                            UMWeb web = new UMWeb(shareUrl.getShareLink());
                                            web.setTitle(getString(R.string.share_title));//标题
                                            web.setDescription(getString(R.string.share_content));//描述
                                            web.setThumb(new UMImage(ATTask.this, R.drawable.icon_share));
                                            ShareAction shareAction = new ShareAction(ATTask.this);
                                            shareAction.withMedia(web);
                                            UmengClient.share(getActivity(), evemt, shareAction, null);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Throwable {
                                        // A failed link request only closes the loading dialog;
                                        // nothing is shown to the user.
                                        hideDialog();
                                    }
                                }));
                        // Returning true claims every platform click, so onItemClick below is left
                        // empty.
                        return true;
                    }

                    @Override
                    public void onItemClick(Platform evemt) {
                    }
                })
                .show();
    }

    @Override
    public void onReceiverNotify(int action, Object object, int errorNo) {
        switch (errorNo) {
            case 0: {
                if (action == Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL) {
                    hideDialog();
                    TaskResponse task = (TaskResponse) object;
                    if (task != null) {
                        // Cached so the next open of the page can show this data before any
                        // request returns.
                        SpUtils.putObject("taskActivityInfo", task);
                    }
                    // Only the first detail reply fills images, reports the page open and fills
                    // the lists; later replies refresh the task lists only. A null reply keeps
                    // the loaded activity, or leaves taskActivity null so fillTask does nothing.
                    if (taskActivity == null) {
                        taskActivity = task;
                        if (taskActivity != null && taskActivity.getActivityInfo() != null) {
                            ActivityLogic.getInstance().taskActivity(multiAction(Actions.Activity.OPEN_TASK_PAGE), taskActivity.getActivityInfo().getActivityId() + "");
                        }
                        fillView();
                        fillTask();
                    } else {
                        if (task != null) {
                            taskActivity = task;
                        }
                        fillTask();
                    }
                } else if (action == Actions.Activity.ACTION_COMPLTE_TASK) {
                    // A completed task refreshes both the detail, with a dialog, and the coin
                    // totals, so the task's new state and the added coins appear.
                    getActivityDetail(true);
                    getScore();
                    hideDialog();
                } else if (action == Actions.Activity.TASK_SCORE) {
                    hideDialog();
                    // The totals are written with setContent. For example, a reply with sumGold
                    // 120 and daySumGold 10 shows "120" and "10".
                    scoreBean = (ScoreBean) object;
                    if (scoreBean != null) {
                        SpUtils.putObject("taskScore", scoreBean);
                        tvScore.setContent("" + scoreBean.getSumGold());
                        tvScoreToday.setContent("" + scoreBean.getDaySumGold());
                    }
                } else if (action == Actions.Activity.OPEN_TASK_PAGE) {
                    // When the loaded activity has participate 0, score and detail are requested
                    // again after the page-open report, so the page shows the state that follows
                    // that report.
                    if (taskActivity != null && taskActivity.getActivityInfo().getParticipate() == 0) {
                        getScore();
                        getActivityDetail(true);
                    }
                }
            }
            // Ends the success case, so codes 3 and 4 are not reached from it.
            break;
            case 3:
                hideDialog();
                break;
            case 4:
                hideDialog();
                break;
        }
    }
}
