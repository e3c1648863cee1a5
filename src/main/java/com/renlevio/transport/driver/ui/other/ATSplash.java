/*
 * Launch screen that decides whether to show a splash ad and then hands over to ATMain.
 * initActivity closes duplicate launcher starts and runs the normal setup for launcher or plain
 * starts; for starts carrying data or extras it posts taskRunnable at once. init either shows the
 * privacy dialog or loads the ad and arms taskRunnable as a five-second fallback, and the ad
 * callbacks cancel that fallback and move on to goMain. goMain runs version upgrades once per
 * version change, forwards the incoming data and extras, and finishes. mPaused keeps the handoff
 * from running while the screen is in the background.
 */
package com.renlevio.transport.driver.ui.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ads.intefaces.AdSplashInterface;
import com.renlevio.transport.base.ads.intefaces.MySplashAdLoadCallback;
import com.renlevio.transport.base.ads.topon.ToponSplashAd;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AppAdConfig;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.SettingLogic;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.dialog.PrivacyDialog;

public class ATSplash extends BaseActivity {
    private static final String TAG = "ATSplash";

    private ViewGroup adContainer;

    private AdSplashInterface mAdSplashManager;

    /**
     * True between onStop and the next onStart; while set, an ad dismissal does not call goMain
     * and taskRunnable finishes the activity instead.
     */
    private boolean mPaused = false;

    /**
     * Fallback delay in milliseconds (5000) before taskRunnable moves on if no ad has loaded,
     * shown or failed.
     */
    private int timeOut = 5*1000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // A launcher MAIN start while this activity is not at the root of its task is closed at
        // once, so the activity beneath it stays in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                    return;
                }
            }
        }
        if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)){
            super.initActivity(savedInstanceState);
            init();
        }else if (getIntent().getData() != null){ //外部跳转app
            // Skips the ad and privacy setup here; taskRunnable forwards the start to ATMain, or
            // shows the privacy dialog if it has not been accepted.
            ObserverManager.getInstence().post(taskRunnable);
        }else if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()){ //内部跳转app
            ObserverManager.getInstence().post(taskRunnable);
        }else {
            super.initActivity(savedInstanceState);
            init();
        }
        new SettingLogic().getAdConfig(new ActivitySimpleCallBack<AppAdConfig>() {
            @Override
            public void onCallBack(AppAdConfig data) {

            }
        });
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adContainer = findViewById(R.id.splashContainer);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int[] getObserverActions() {
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPaused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back from the background re-arms the handoff one second later, since taskRunnable
        // or the ad dismissal may have been skipped while paused.
        if (mPaused){
            ObserverManager.getInstence().postDelayed(taskRunnable, 1000);
        }
        mPaused = false;

    }

    void init(){
        if (BaseApplication.getMyAppContext().isPrivacyAgree()){
            // The ad is loaded in a post so the container has been laid out and the width and
            // height passed to the loader are measured.
            adContainer.post(()->{
                showSplashAd();
            });
            // If the ad neither loads, shows nor fails within timeOut, taskRunnable takes over.
            ObserverManager.getInstence().postDelayed(taskRunnable, timeOut);
        }else {
                PrivacyDialog.Builder builder = new PrivacyDialog.Builder(ATSplash.this);
                builder.addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        // The dialog cannot be cancelled; on dismissal, the stored agreement
                        // decides between continuing and closing.
                        if (BaseApplication.getMyAppContext().isPrivacyAgree()){
                            goMain();
                        }else {
                            finish();
                        }
                    }
                });
                builder.setCancelable(false);
                builder.show();
        }
    }

    void showSplashAd(){
        // With splash ads turned off in the config, the handoff happens at once.
        if (!AppAdConfig.isStartShow()){
            goMain();
            return;
        }
        ToponSplashAd toponSplashAd = new ToponSplashAd();
        mAdSplashManager = toponSplashAd.loadSplashAd(this, AppAdConfig.getStartId(),
                adContainer, adContainer.getWidth(), adContainer.getHeight(), new MySplashAdLoadCallback() {
            @Override
            public void onAdLoad(String unitId) {
                // A loaded or shown ad cancels the fallback; after that, only onAdDismiss or
                // onError moves on.
                ObserverManager.getInstence().removeCallbacks(taskRunnable);
            }

            @Override
            public void onAdClick(String unitId) {

            }

            @Override
            public void onAdShow(String unitId) {
                ObserverManager.getInstence().removeCallbacks(taskRunnable);
            }

            @Override
            public void onAdDismiss(String msg) {
                // If the ad is dismissed in the background, the repost from onStart handles the
                // handoff instead.
                if(!mPaused) goMain();
            }

            @Override
            public void onError(String log) {
                ObserverManager.getInstence().removeCallbacks(taskRunnable);
                goMain();

            }
        });
    }

    private void goMain() {
        // A missing stored version reads as 0, so a first start counts as a change; the current
        // code is stored before upgrade runs, so each version change triggers upgrade once.
        int preVersion = SpUtils.getInt("app_version", 0);
        int nowVersion = AndroidUtil.getVerCode(this);
        if (preVersion != nowVersion){
            SpUtils.putInt("app_version", nowVersion);
            upgrade(preVersion, nowVersion);
        }
        BaseApplication.getMyAppContext().setAlias();
        Intent intent = new Intent(ATSplash.this, ATMain.class);
        // Passes the launch data and extras on, so both external and internal jump targets reach
        // ATMain.
        intent.setData(getIntent().getData());
        if (getIntent().getExtras() != null){
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    private void upgrade(int oldVersion, int newVersion) {
        // The branches are exclusive. For example, an old version of 0 or 7 only creates the
        // notification channel, 8 to 23 only clears the stored city, and 24 or above does nothing.
        if (oldVersion < 8){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Creation is skipped if a channel with this id already exists.
                if (notificationManager != null && notificationManager.getNotificationChannel("high_system") == null) {
                    NotificationChannel channel = new NotificationChannel("high_system",
                            "服务提醒", NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription("运单动态/账户变更等");
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }else if (oldVersion <= 23){
            SpUtils.putString("selected_city_activity", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending handoff and releases the ad so that neither outlives the activity.
        ObserverManager.getInstence().removeCallbacks(taskRunnable);
        if (mAdSplashManager != null) mAdSplashManager.destroy();

    }

    @Override
    public void onBackPressed() {
    }

    Runnable taskRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "xxxxxxxxxxxxxx  taskRunning");
            // Proceeds only while in the foreground and not closing; otherwise the activity just
            // finishes.
            if (!mPaused && !isFinishing() && !isDestroyed()) {
                if (BaseApplication.getMyAppContext().isPrivacyAgree()){
                    goMain();
                }else {
                    PrivacyDialog.Builder builder = new PrivacyDialog.Builder(ATSplash.this);
                    builder.addOnDismissListener(new BaseDialog.OnDismissListener() {
                        @Override
                        public void onDismiss(BaseDialog dialog) {
                            if (BaseApplication.getMyAppContext().isPrivacyAgree()){
                                goMain();
                            }else {
                                finish();
                            }
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            } else {
                finish();
            }
        }
    };

    @Override
    public void onReceiverNotify(int action, Object obj, int msg) {

    }
}
