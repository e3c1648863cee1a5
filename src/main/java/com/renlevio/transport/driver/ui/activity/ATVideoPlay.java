package com.renlevio.transport.driver.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.entity.ShareVideo;
import com.renlevio.transport.driver.logic.DriverLogic;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class ATVideoPlay extends BaseActivity {
    private VideoView videoView;
    private TextView skipButton;
    private View completeLayout;
    private View buyButton;
    private View activityButton;
    private ActivityBean activityBean;
    private ShareUrl shareUrl;

    public static View getCompleteLayout(ATVideoPlay play) {
        return play.completeLayout;
    }

    public static VideoView getVideoView(ATVideoPlay play) {
        return play.videoView;
    }

    public static ShareUrl getShareUrl(ATVideoPlay play) {
        return play.shareUrl;
    }

    /**
     * The button text selects the action. initView sets "跳过" on repeat visits, so a tap opens the
     * panel; showCompletePanel changes the text to "关闭", so a tap after that finishes the
     * activity.
     */
    private void onSkipClick(View v) {
        if ("跳过".equals(skipButton.getText().toString())) {
            showCompletePanel();
        } else {
            finish();
        }
    }

    private void onShareClick(View v) {
        share();
    }

    private void onBuyClick(View v) {
        startActivity(ATBuyVip.class);
        finish();
    }

    /**
     * The details result triggers requestShareUrl in onReceiverNotify.
     */
    public void requestActivityDetail() {
        DriverLogic.getInstance().requestActivityDetail(multiAction(Actions.Activity.ACTION_DETAIL));
    }

    public void requestShareUrl() {
        if (activityBean == null) return;
        DriverLogic.getInstance().requestShareUrl(multiAction(Actions.Activity.ACTION_SHARE_URL), activityBean.getActivityId() + "");
    }

    /**
     * The progress dialog opened here is hidden in onReceiverNotify on either the SHARE_VIDEO
     * result or status 3 or 4.
     */
    public void requestVideoList() {
        showDialog();
        DriverLogic.getInstance().requestVideoList(Actions.Activity.SHARE_VIDEO);
    }

    /**
     * Returns the value of the first entry whose code matches, else the first entry's value. E.g.
     * codes [DRIVER, OWNER] with code OWNER give the second value, and with code X the first.
     * list.get(0) needs at least one element; onVideoListReceived checks the list with
     * StringUtil.isListValidate before calling.
     */
    public String pickVideoUrl(List<ShareVideo> list, String code) {
        for (ShareVideo shareVideo : list) {
            if (code.equals(shareVideo.getCode()))
                return shareVideo.getValue();
        }
        return list.get(0).getValue();
    }

    /**
     * Can run more than once (player state -1 or 5, status 3 or 4, skip tap). Each call pauses or
     * releases the player and reattaches the same click listeners. Setting video_play_complete
     * makes initView show the skip button right away on the next visit.
     */
    public void showCompletePanel() {
        skipButton.setText("关闭");
        skipButton.setVisibility(View.VISIBLE);

        SpUtils.putBoolean("video_play_complete", true);
        if (videoView.isPlaying() || videoView.getCurrentPlayState() == 5) {
            videoView.pause();
        } else {
            videoView.release();
        }
        completeLayout.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.VISIBLE);
        activityButton.setVisibility(View.VISIBLE);
        activityButton.setOnClickListener(this::onShareClick);
        buyButton.setOnClickListener(this::onBuyClick);
    }

    /**
     * Without a link this starts the missing request chain and returns, so the dialog opens only
     * on a later tap. With no activityBean the details come first, and their result requests the
     * link.
     */
    public void share() {
        if (shareUrl == null) {
            if (activityBean == null) {
                requestActivityDetail();
            } else {
                requestShareUrl();
            }
            return;
        }
        UMWeb web = new UMWeb(shareUrl.getShareLink());
        web.setTitle(getString(R.string.share_title));
        // 缩略图
        web.setThumb(new UMImage(this, R.drawable.icon_share));
        // 描述
        web.setDescription(getString(R.string.share_content));
        new ShareDialog.Builder(this)
                .setShareLink(web)
                // 设置点击监听
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(Platform share) {
                        // Only COPY gets handling in this listener.
                        if (share == Platform.COPY) {
                            AndroidUtil.clipboardCopyText(ATVideoPlay.this, shareUrl.getShareLink());
                            toast("已复制到剪切板");
                        }
                    }
                })
                // 设置分享监听
                .setListener(new UmengShare.OnShareListener() {

                    @Override
                    public void onSucceed(Platform share) {
                    }

                    @Override
                    public void onCancel(Platform share) {
                    }

                    @Override
                    public void onError(Platform share, Throwable throwable) {
                        // 分享失败
                        toast(throwable.getMessage());
                    }
                })
                .show();
    }

    /**
     * An empty or invalid list skips playback and opens the completion panel. identityStatus 1
     * selects the OWNER video; any other value selects the DRIVER video.
     */
    public void onVideoListReceived(List<ShareVideo> list) {
        if (!StringUtil.isListValidate(list)) {
            showCompletePanel();
            return;
        }

        String category = SpUtils.getUserInfo().getIdentityStatus() == 1 ? "OWNER" : "DRIVER";
        String videoUrl = pickVideoUrl(list, category);
        videoView.setUrl(videoUrl);
        videoView.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestVideoList();
        shareUrl = SpUtils.getObject("shareData", ShareUrl.class);
        if (shareUrl != null) return;//有分享url就无需请求详情
        // A cached activityBean lets the link be requested directly; otherwise the details come
        // first and their result requests the link.
        activityBean = SpUtils.getObject("activityData", ActivityBean.class);
        if (activityBean == null) {
            requestActivityDetail();
        } else {
            requestShareUrl();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Touching outside the window does not finish the activity.
        setFinishOnTouchOutside(false);
        videoView = findViewById(R.id.videoView);
        videoView.setPlayerBackgroundColor(0);
        skipButton = findViewById(R.id.tvSkip);
        completeLayout = findViewById(R.id.layoutComplete);
        buyButton = findViewById(R.id.btnBuy);
        activityButton = findViewById(R.id.btnActivity);

        skipButton.setOnClickListener(this::onSkipClick);

        // Set only on repeat visits; otherwise the button keeps its layout state until
        // showCompletePanel.
        if (SpUtils.getBoolean("video_play_complete", false)) {
            skipButton.setText("跳过");
            skipButton.setVisibility(View.VISIBLE);
        }
        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int i) {
                switch (i) {
                    case 2:
                        AppLog.printD("缓冲完毕");
                        break;
                    // Keeps playback from continuing behind a visible completion panel, e.g. after
                    // onResume resumes the player.
                    case 3:
                        if (getCompleteLayout(ATVideoPlay.this).getVisibility() == View.VISIBLE) {
                            ATVideoPlay.getVideoView(ATVideoPlay.this).pause();
                            AppLog.printD("停止播放");
                        }
                        break;
                    case -1:
                    case 5:
                        showCompletePanel();
                        break;
                }
            }

            @Override
            public void onPlayerStateChanged(int i) {
                AppLog.printD("playerror" + i);
            }
        });
        // onConfigurationChanged repeats the same orientation-to-scale-type mapping, so rotation
        // keeps the choice consistent.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.setScreenScaleType(5);
        } else {
            videoView.setScreenScaleType(0);
        }
        AnimatorUtils.startScaleAnim(activityButton);
    }

    /**
     * Back is ignored while the panel is hidden, so the screen cannot be left this way before the
     * panel appears.
     */
    @Override
    public void onBackPressed() {
        if (completeLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.setScreenScaleType(5);
        } else {
            videoView.setScreenScaleType(0);
        }
    }

    /**
     * Releases the player after the base teardown; onPause and onResume pause and resume it around
     * backgrounding.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onReceiverNotify(int action, Object args, int status) {
        // Status 3 or 4 opens the completion panel, which also re-enables back, hides the progress
        // dialog and shows args as a toast.
        switch (status) {
            case 0:
                if (action == Actions.Activity.SHARE_VIDEO) {
                    hideDialog();
                    onVideoListReceived((List) args);
                } else if (action == Actions.Activity.ACTION_SHARE_URL) {
                    shareUrl = (ShareUrl) args;
                } else if (action == Actions.Activity.ACTION_DETAIL) {
                    activityBean = (ActivityBean) args;
                    requestShareUrl();
                }
                break;

            case 3:
            case 4:
                showCompletePanel();
                hideDialog();
                ToastUtils.show(String.valueOf(args));
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        // ACTION_SHARE_URL and ACTION_DETAIL are requested through multiAction rather than listed
        // here.
        return new int[]{uiAction(), Actions.Activity.SHARE_VIDEO};
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }
}
