/*
 * Runs a points page for a task activity, with three task lists (invite, daily and new-user) and
 * the user's total and today's gold. A TaskResponse snapshot, taskActivity, is taken from memory,
 * from shared preferences or from the server. fillView loads its images and fillTask fills its
 * lists. Task taps lead to sharing, sign-in, reward videos, a WeChat mini program or broadcasts to
 * other screens. Each request goes through ActivityLogic tagged with a multiAction id, and its
 * result comes back to onReceiverNotify, which hides the progress dialog, updates the views and
 * often starts further fetches.
 */
package com.renlevio.transport.driver.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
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

/**
 * Loaded data lives in fields, and every refresh reaches the screen through onReceiverNotify.
 */
public class FragmentIntegral extends BaseFragment {

    /**
     * Filled only in the TASK_SCORE branch of onReceiverNotify, with the total gold and today's
     * gold as text.
     */
    private MineTextView tvScore,tvScoreToday;
    private RecyclerView inviteListView,taskListView,newUserListView;
    private ImageView topImageView,bottomImageView;
    /**
     * Shared snapshot read by the click handlers, fillView, fillTask and share; it may be null
     * until a cached or fetched copy arrives, so each reader checks it first.
     */
    private TaskResponse taskActivity;
    /**
     * Sections for the invite, daily and new-user lists, in that order; fillTask hides a section
     * whose list is empty.
     */
    private ViewGroup layout2,layout3,layout4;
    private ImageView title2,title3,title4;
    private ViewGroup layoutScore;
    private TaskInviteAdapter inviteTaskAdapter;
    private TaskAdapter taskAdapter,newUserTask;
    /**
     * Last score result, also stored in preferences under "taskScore".
     */
    ScoreBean scoreBean;
    /**
     * Cleared at the start of rewardVideo and set by onReward; the close callback reports
     * completion only when it is true.
     */
    boolean isRewarded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral;
    }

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
        // Ignores rapid repeat taps and does nothing until activity info is loaded.
        findViewById(R.id.btnProgressDetail).setOnClickListener(v->{
            if(AndroidUtil.isFastDoubleClick()||taskActivity==null||taskActivity.getActivityInfo()==null) return;
            ATCityInviteActivity.startDetail(getContext(), taskActivity.getActivityInfo());
        });

        View view = findViewById(R.id.btnCoinRecordTop);
        view.setOnClickListener(v -> {
            if(AndroidUtil.isFastDoubleClick()||taskActivity==null||taskActivity.getActivityInfo()==null) return;
            // The activity id is turned into a string by concatenation, so an id of 7 is passed as
            // "7".
            ATCoinRecord.start(getContext(),taskActivity.getActivityInfo().getActivityId()+"");
        });
        // Forwards to the top button, so both buttons go through the same double-click and null
        // guards.
        findViewById(R.id.btnCoinRecord).setOnClickListener(v -> view.performClick());
        inviteListView.setLayoutManager( new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        inviteTaskAdapter = new TaskInviteAdapter(this);
        inviteListView.setAdapter(inviteTaskAdapter);
        // Invite task type 10 shares with link type 1 and type 11 with link type 2; any other type
        // does nothing.
        inviteTaskAdapter.setCallback(new ActivitySimpleCallBack<TaskResponse.TaskBean>(){
            @Override
            public void onCallBack(TaskResponse.TaskBean taskBean) {
                if(taskBean.getTaskType() == 10){
                    share(1);
                }else if(taskBean.getTaskType() == 11){
                    share(2);
                }
            }
        });

        taskListView.setLayoutManager( new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The dp_5 size in pixels is added above and below each item, so two neighbouring items
        // end up twice that far apart.
        int vpadding = getResources().getDimensionPixelSize(R.dimen.dp_5);
        taskListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0,vpadding,0,vpadding);
            }
        });
        taskAdapter = new TaskAdapter(this);
        taskListView.setAdapter(taskAdapter);
        taskAdapter.setCallback(new ActivitySimpleCallBack<TaskResponse.TaskBean>(){
            @Override
            public void onCallBack(TaskResponse.TaskBean taskBean) {
                //每日签到
                if(taskBean.getTaskType() == 4){
                    // Shows the dialog and an interstitial ad, then reports sign-in under
                    // ACTION_COMPLTE_TASK; that result makes onReceiverNotify reload the detail
                    // and the score.
                    showDialog();
                    showInterstitial();
                    ActivityLogic.getInstance().taskSignIn(multiAction(Actions.Activity.ACTION_COMPLTE_TASK),taskBean.getId()+"");
                }
                //看视频
                else if(taskBean.getTaskType() == 5) {
                    // Completion is reported only after the ad has both rewarded the user and
                    // closed.
                    rewardVideo(taskBean.getId());
                }
                //抢单
                //打电话
                else if(taskBean.getTaskType() == 6 || taskBean.getTaskType() == 7){
                    if(taskBean.getTaskType() == 6 ){
                        // Only type 6 keeps its task id in preferences under
                        // "call_carrierphone_taskId" before the screen switch.
                        SpUtils.putString("call_carrierphone_taskId",taskBean.getId()+"");
                    }
                    // Types 6 and 7 both broadcast a request to show the cargo list; type 6 also
                    // posts true with the reward cargo list action.
                    ObserverManager.getInstence().notifyUi( Actions.Common.ACTIONS_SHOW_CARGO_LIST,null,0);
                    if(taskBean.getTaskType() == 6 ) {
                        ObserverManager.getInstence().notifyUi( Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST,true,0);
                    }
                }else if(taskBean.getTaskType() == 14){
                    // Type 14 opens a WeChat mini program described by the task params.
                    openProgram(taskBean);
                }
            }
        });


        newUserListView.setLayoutManager( new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        newUserTask = new TaskAdapter(this);
        // The new-user list uses the adapter's dividers and gets no spacing decoration.
        newUserTask.setShowDivider(true);
        newUserListView.setAdapter(newUserTask);

        btnHelper = findViewById(R.id.btnHelper);
        btnHelper.setOnClickListener(v -> {

            // Help button shows a dialog built from a layout; its close button only dismisses it.
            new BaseDialog.Builder<>(getContext())
                    .setContentView(R.layout.dialog_task_helper_layout)
                    .setOnClickListener(R.id.btnClose, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The snapshot is written under "data" only when one exists.
        if(taskActivity!=null){
            outState.putParcelable("data",taskActivity);
        }
    }

    @Override
    protected void initData() {
        // Prefers the in-memory snapshot and otherwise the copy the detail handler cached under
        // "taskActivityInfo". When activity info exists, the page open is reported and the images
        // are filled. The score is always requested, with the dialog shown.
        if(taskActivity==null){
            taskActivity = SpUtils.getObject("taskActivityInfo",TaskResponse.class);
        }
        if(taskActivity!=null){
            if(taskActivity.getActivityInfo()!=null){
                ActivityLogic.getInstance().taskActivity(multiAction(Actions.Activity.OPEN_TASK_PAGE),taskActivity.getActivityInfo().getActivityId()+"");
            }
            // Only images are set here; the lists are filled by fillTask once detail or setData
            // arrives.
            fillView();
        }
        getScore(true);
    }

    /**
     * The result arrives in onReceiverNotify tagged ACTION_TASK_ACTIVITY_DETAIL.
     */
    void getActivityDetail(boolean showDialog){
        if(showDialog) {
            showDialog();
        }
        ActivityLogic.getInstance().getTaskActivityDetail(multiAction(Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the score without a dialog when a hide/show transaction makes the fragment
        // visible again.
        if(!hidden){
            getScore(false);
        }
    }

    public void setData(TaskResponse taskActivity) {
        // Replaces the snapshot and refills only the lists; fillTask returns early if the views
        // are not bound yet.
        this.taskActivity = taskActivity;
        fillTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the fragment is visible, not hidden, and a user is logged in; both
        // requests run without the dialog.
        if(isVisible() && !isHidden()&&BaseApplication.isLogin()) {
            getActivityDetail(false);
            getScore(false);
        }
    }

    /**
     * Created on the first mini-program open and unregistered in onDestroyView.
     */
    private IWXAPI iwxapi;
    /**
     * Holds the share-link fetches so that onDestroyView can stop results from reaching a
     * destroyed view.
     */
    private final CompositeDisposable shareDisposables = new CompositeDisposable();
    void openProgram(TaskResponse.TaskBean taskBean){
        // The mini-program id (oa_number) is required; the page path may be empty.
        if(taskBean.getTaskParams()== null|| StringUtil.isEmpty(taskBean.getTaskParams().getOa_number()))  return;
        if(iwxapi == null)
            iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        // Without WeChat installed, the user gets a toast and no completion is reported.
        if(!iwxapi.isWXAppInstalled()){
            ToastAction.toastShort("请先安装微信");
            return;
        }
        // Completion is reported before the launch request is sent, and the launch outcome is not
        // waited for.
        ActivityLogic.getInstance().followWeChat(multiAction(Actions.Activity.ACTION_COMPLTE_TASK),taskBean.getId()+"");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = taskBean.getTaskParams().getOa_number(); // 填小程序原始id
        req.path = taskBean.getTaskParams().getOa_path();                  //拉起小程序页面的可带参路径，不填默认拉起主页面
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
        ToastUtils.cancel();

    }

    void fillView(){
        // Sets the daily item background, header and body images, section backgrounds and titles,
        // and the help icon from activity info; with no activity info nothing changes.
        if(taskActivity==null)  return;
        CityActivity cityActivity = taskActivity.getActivityInfo();
        if(cityActivity!=null){
            taskAdapter.setBgUrl(cityActivity.getIntegralTaskBackgroundImg());
            findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
            LoadImageUitl.loadImage(cityActivity.getIntegralHeadImg(),topImageView);
            LoadImageUitl.loadImage(cityActivity.getIntegralBodyImg(),bottomImageView);
            LoadImageUitl.loadBg(cityActivity.getIntegralMyBgImg(),layoutScore);
            LoadImageUitl.loadBg(cityActivity.getIntegralInviteBgImg(),layout2);
            LoadImageUitl.loadImage(cityActivity.getIntegralInviteTitleImg(),title2);
            LoadImageUitl.loadBg(cityActivity.getIntegralDailyBgImg(),layout3);
            LoadImageUitl.loadImage(cityActivity.getIntegralDailyTitleImg(),title3);
            LoadImageUitl.loadBg(cityActivity.getIntegralNewHandBgImg(),layout4);
            LoadImageUitl.loadImage(cityActivity.getIntegralNewHandTitleImg(),title4);
            LoadImageUitl.loadImage(cityActivity.getIntegralQuestionMarkImg(),btnHelper);
        }
    }

    void fillTask(){
        // A null layout2 means initView has not run yet, so the adapters do not exist.
        if(taskActivity== null|| layout2==null) return;
        inviteTaskAdapter.setList(taskActivity.getInvitedTask());
        List<TaskResponse.TaskBean> dailyTask = taskActivity.getDailyTask();
        // Until the store check passes, the daily list is emptied in place, which also empties the
        // snapshot's own list, and the daily section is hidden.
        if(!AppStoreUtils.isAppStorePassed()){
            dailyTask.clear();
        }
        taskAdapter.setList(dailyTask);
        newUserTask.setList(taskActivity.getNewHandTask());
        // A section is shown only when its list is valid; for example, an empty invite list sets
        // layout2 to GONE.
        layout2.setVisibility(StringUtil.isListValidate(taskActivity.getInvitedTask())?View.VISIBLE:View.GONE);
        layout3.setVisibility(StringUtil.isListValidate(dailyTask)?View.VISIBLE:View.GONE);
        layout4.setVisibility(StringUtil.isListValidate(taskActivity.getNewHandTask())?View.VISIBLE:View.GONE);
        findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the pending fetches but keeps the container usable, so a re-created
        // view can share again.
        shareDisposables.clear();
        if(iwxapi!=null) iwxapi.unregisterApp();
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * The result arrives in onReceiverNotify tagged TASK_SCORE.
     */
    void getScore(boolean showDialog){
        if(showDialog) {
            showDialog();
        }
        ActivityLogic.getInstance().taskScore(multiAction(Actions.Activity.TASK_SCORE));
    }

    /**
     * Shows the dialog and posts cancleDialog with a 3000 ms delay as a fallback. Load, fail and
     * play-start callbacks each remove that fallback, and the fail and play-start callbacks also
     * hide the dialog.
     */
    void rewardVideo(int taskId){
        isRewarded = false;
        showDialog();
        ObserverManager.getInstence().postDelayed(cancleDialog,3000L);
        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(getContext(), "YOUR_REWARD_VIDEO_PLACEMENT_ID");
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Cancels the fallback hide and shows the ad; the dialog is hidden later, when
                // play starts or fails.
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
                mRewardVideoAd.show(getActivity());
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(cancleDialog);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // The ad source id is sent as proof of viewing; if the close callback gives no ad
                // info, a random UUID is sent instead.
                if(isRewarded){
                    showDialog();
                    ActivityLogic.getInstance().taskRewardVideo(multiAction(Actions.Activity.ACTION_COMPLTE_TASK),
                            taskId+"",atAdInfo==null? UUID.randomUUID().toString() :atAdInfo.getAdsourceId());
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Fires before the close, so the close callback sees the flag already set.
                isRewarded = true;
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });
        // An ad that is already cached is shown at once and the dialog is dropped; otherwise
        // load() starts a load that ends in onRewardedVideoAdLoaded or onRewardedVideoAdFailed.
        if(mRewardVideoAd.isAdReady()){
            ObserverManager.getInstence().removeCallbacks(cancleDialog);
            hideDialog();
            mRewardVideoAd.show(getAttachActivity());
        }else{
            mRewardVideoAd.load(getContext());
        }
    }

    void showInterstitial(){
        // Interstitials are skipped entirely until the store check passes.
        if(!AppStoreUtils.isAppStorePassed()){
            return;
        }
        ATInterstitial mInterstitialAd = new ATInterstitial(BaseApplication.getMyAppContext(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // A freshly loaded ad is shown on the attached activity right away.
                mInterstitialAd.show(getAttachActivity());
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                AppLog.printE(adError==null?"":adError.getDesc());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {

                // Loops until isShowDialog reports false, so the dialog is gone even if more than
                // one hide call is needed.
                while (isShowDialog()) {
                    hideDialog();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {

                AppLog.printD("onInterstitialAdClose");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                AppLog.printD("onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                AppLog.printD("onInterstitialAdVideoEnd");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                AppLog.printD("onInterstitialAdVideoError:"+(adError==null?"":adError.getFullErrorInfo()));
            }
        });
        // Shows a cached ad at once; otherwise the load ends in onInterstitialAdLoaded, which
        // shows it.
        if(mInterstitialAd.isAdReady()){
            mInterstitialAd.show(getAttachActivity());
        }else{
            mInterstitialAd.load(getAttachActivity());
        }
    }

    /**
     * One shared instance, because removeCallbacks only cancels a posted runnable when given the
     * same object.
     */
    Runnable cancleDialog = new Runnable() {
        @Override
        public void run() {
            hideDialog();
        }
    };

    /**
     * type is 1 or 2 from the invite callbacks and is added to the share link as its type
     * parameter.
     */
    public void share(int type){
        if(taskActivity==null||taskActivity.getActivityInfo()==null)    return;
        new ShareDialog.Builder(getAttachActivity())
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(Platform platform) {

                    }

                    @Override
                    public boolean onIntercept(Platform platform) {
                        // Every platform choice is handled here: the dialog is shown, the link is
                        // fetched on the io scheduler and the result is handled on the main
                        // thread.
                        showDialog();
                        shareDisposables.add(Flowable.fromCallable(new Callable<ShareUrl>() {
                            @Override
                            public ShareUrl call() throws Exception {
                                // Blocking call, which is why it runs inside fromCallable on the
                                // io thread.
                                ShareUrl shareUrl = ActivityLogic.getInstance().getShareUrl(taskActivity.getActivityInfo().getActivityId()+"");
                                // A null reply becomes an empty ShareUrl. A non-empty link then gets the
                                // type suffix, e.g. "...?id=7" becomes "...?id=7&type=2".
                                if(shareUrl==null)   shareUrl = new ShareUrl();
                                // A null reply becomes an empty ShareUrl; a non-empty link then
                                // gets the type suffix, so "...?id=7" with type 2 becomes
                                // "...?id=7&type=2".
                                if(!StringUtil.isEmpty(shareUrl.getShareLink()))
                                    shareUrl.setShareLink(shareUrl.getShareLink()+"&type="+type);
                                return shareUrl;
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ShareUrl>() {
                                    @Override
                                    public void accept(ShareUrl shareUrl) throws Throwable {
                                        hideDialog();
                                        // An empty link only hides the dialog, with no refresh and
                                        // no share.
                                        if(StringUtil.isEmpty(shareUrl.getShareLink()))   return;
                                        // The city activity list is told to refresh before the
                                        // link is used.
                                        ObserverManager.getInstence().notifyUi(Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST,null,0);
                                        // COPY puts the link on the clipboard and shows a toast,
                                        // SAVE does nothing, and every other platform gets a web
                                        // share with title, description and thumbnail through
                                        // UmengClient.
                                        if(platform == Platform.COPY){
                                            AndroidUtil.clipboardCopyText(getContext(),shareUrl.getShareLink());
                                            toastSuccess("已复制到剪切板");
                                        }else if(platform == Platform.SAVE){

                                        }else{
                                            UMWeb web = new UMWeb(shareUrl.getShareLink());
                                            web.setTitle(getString(R.string.share_title));//标题
                                            web.setDescription(getString(R.string.share_content));//描述
                                            web.setThumb(new UMImage(getContext(), R.drawable.icon_share));  //缩略图
                                            ShareAction shareAction = new ShareAction(getAttachActivity());
                                            shareAction.withMedia(web);
                                            UmengClient.share(getActivity(),platform,shareAction,null);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Throwable {
                                        // A failed fetch only hides the dialog, with no message to
                                        // the user.
                                        hideDialog();
                                    }
                                }));
                        return true;
                    }
                }).show();
    }


    @Override
    public void onReceiverNotify(int action, Object obj, int errorCode) {
        // For error codes 3 and 4 the dialog is hidden, and a toast appears only for actions the
        // user started; page-open, detail and score errors stay silent. Other non-zero codes get
        // no handling in this method.
        if (errorCode!= 0){
            if (errorCode == 3|| errorCode== 4){
                hideDialog();
                if(action != Actions.Activity.OPEN_TASK_PAGE && action != Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL &&  action != Actions.Activity.TASK_SCORE){
                    toast(obj);
                }
            }
        }else if(action == Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL){
            hideDialog();
            TaskResponse bean = (TaskResponse)obj;
            if(bean!=null){
                // Cached so the next initData can show this snapshot before the network replies.
                SpUtils.putObject("taskActivityInfo", bean);
            }
            // On first arrival the snapshot is adopted, the page open is reported, and images and
            // lists are both filled. Later arrivals replace it only when non-null and refill only
            // the lists, so images are not reloaded.
            if(taskActivity==null){
                taskActivity = bean;
                if(bean!=null&&bean.getActivityInfo()!=null){
                    ActivityLogic.getInstance().taskActivity(multiAction(Actions.Activity.OPEN_TASK_PAGE),taskActivity.getActivityInfo().getActivityId()+"");
                }
                fillView();
                fillTask();
            }else{
                if(bean!=null)  taskActivity = bean;
                fillTask();
            }
        }else if(action== Actions.Activity.ACTION_COMPLTE_TASK){
            // After any task completion, the detail and the score are fetched again with the
            // dialog; the trailing hideDialog runs after both requests have been sent.
            getActivityDetail(true);
            getScore(true);
            hideDialog();
        }else if(action == Actions.Activity.TASK_SCORE){
            hideDialog();
            ScoreBean scoreBean = (ScoreBean) obj;
            this.scoreBean = scoreBean;
            if(scoreBean!=null) {
                // The score is cached under "taskScore" and both totals are written as text; a
                // null result leaves the displayed numbers unchanged.
                SpUtils.putObject("taskScore", scoreBean);
                tvScore.setContent(scoreBean.getSumGold() + "");
                tvScoreToday.setContent(scoreBean.getDaySumGold()+"");
            }
        }else if(action==Actions.Activity.OPEN_TASK_PAGE){
            // After the page open is reported, a participate value of 0 triggers a quiet refetch
            // of both the score and the detail.
            if(taskActivity!=null&&taskActivity.getActivityInfo().getParticipate()==0){
                getScore(false);
                getActivityDetail(false);
            }
        }
    }
}
