/*
 * Displays an invite campaign screen: the campaign rules with their digits in red, whether the
 * current user has completed the campaign, how many members were invited, and a share dialog.
 * initData first reads the campaign details and share link from the SpUtils cache and requests
 * from DriverLogic only what is missing. Results come back through onReceiverNotify, which stores
 * them and refreshes the views. A details result also triggers the share-link and invited-member
 * requests, since both need the campaign id. The share dialog can copy the link, or save a
 * screenshot of the scroll view to the gallery once storage permission is granted.
 */
package com.renlevio.transport.driver.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.hjq.bar.TitleBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.BitmapUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.ActivityInviteMember;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.logic.DriverLogic;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ATShare extends BaseActivity {
    private TitleBar titleBar;
    private NestedScrollView scrollView;
    private AppCompatTextView shareButton;
    private ShapeTextView memberResultView;
    private TextView memberCountView;
    private TextView ruleRemarkView;
    private ActivityBean activityBean;
    private ShareUrl shareUrl;
    private List<ActivityInviteMember> inviteMembers;

    public Bitmap shareBitmap =null;


    /**
     * Static accessors take the activity explicitly; the scroll listener in initView reaches the
     * title bar through getTitleBar.
     */
    public static TitleBar getTitleBar(ATShare share) {
        return share.titleBar;
    }

    public static NestedScrollView getScrollView(ATShare share) {
        return share.scrollView;
    }

    public static ShareUrl getShareUrl(ATShare share) {
        return share.shareUrl;
    }

    private void onShareClick(View v) {
        showShareDialog();
    }

    /**
     * Does nothing until activityBean is set, since the rule text comes from it. Completion comes
     * from the stored user info, not from the member list: any activityStatus other than 0 shows
     * the red completed badge. The count is left unchanged when the member list fails
     * StringUtil.isListValidate.
     */
    public void refreshActivityInfo() {
        if (activityBean == null) return;
        ruleRuleRemarkSetText();

        if (SpUtils.getUserInfo().getActivityStatus()!=0) {
            memberResultView.setText("已完成");
            memberResultView.setTextColor(ContextCompat.getColor(this, R.color.white));
            memberResultView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.red)).intoBackground();
        } else {
            memberResultView.setText("未完成");
            memberResultView.setTextColor(ContextCompat.getColor(this, R.color.textcolorSecondary));
            memberResultView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.common_line_color)).intoBackground();
        }

        if(StringUtil.isListValidate(inviteMembers))
            memberCountView.setText(String.valueOf(inviteMembers.size()));
    }
    /**
     * highlightDigits returns null for empty rule text, so the view then gets null text.
     */
    private void ruleRuleRemarkSetText(){
        SpannableStringBuilder spannableStringBuilder = highlightDigits(activityBean.getActivityRuleDesc());
        ruleRemarkView.setText(spannableStringBuilder);
    }

    public void requestActivityDetail() {
        DriverLogic.getInstance().requestActivityDetail(Actions.Activity.ACTION_DETAIL);
    }

    /**
     * Needs the campaign id, so it is skipped while activityBean is null; the ACTION_DETAIL result
     * calls it again once the details arrive.
     */
    public void requestInvitedMembers() {
        if (activityBean == null) return;
        DriverLogic.getInstance().requestInvitedMembers(multiAction(Actions.Activity.ACTION_INVITED_MEMBER), activityBean.getActivityId());
    }

    /**
     * Matches on the decimal string form of type, e.g. type 2 counts members whose invited type is
     * "2".
     */
    public int countMembersByType(int type) {
        if (memberResultView == null) return 0;
        int count = 0;
        for (ActivityInviteMember member : inviteMembers) {
            if (String.valueOf(type).equals(member.getInvitedType())) count++;
        }
        return count;
    }

    /**
     * The id is sent as a string; like requestInvitedMembers, it is skipped while activityBean is
     * null.
     */
    public void requestShareUrl() {
        if (activityBean == null) return;
        DriverLogic.getInstance().requestShareUrl(multiAction(Actions.Activity.ACTION_SHARE_URL), activityBean.getActivityId() + "");
    }

    /**
     * The scroll view is rendered and saved only when every requested permission is granted. The
     * bitmap gets a #BF001F background and goes to the download image path; a null bitmap skips
     * both the save and the toast.
     */
    public void saveScreenshot() {
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Bitmap screenshot = BitmapUtil.shotScrollView(scrollView, Color.parseColor("#BF001F"));
                            if(screenshot!=null){
                                BitmapUtil.saveBitmapToGallery(screenshot, StorageUtil.getDownloadImageFile().getPath());
                                toast("已保存到相册");
                            }
                        }
                    }
                });
    }

    /**
     * Each ASCII digit gets its own one-character red span, e.g. "ab12" gets spans [2,3) and
     * [3,4); non-ASCII digits are not matched. Returns null for empty content.
     */
    public SpannableStringBuilder highlightDigits(String content) {
        if (StringUtil.isEmpty(content)) return null;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            if (ch >= '0' && ch <= '9') {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                spannableStringBuilder.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * With no share link this only fires requests and returns, so this tap shows nothing. If
     * activityBean is also null, requestShareUrl does nothing and the link is requested later from
     * the ACTION_DETAIL result. A later tap opens the dialog once shareUrl is stored.
     */
    public void showShareDialog() {
        if (activityBean == null) {
            requestActivityDetail();
        }
        if (shareUrl == null) {
            requestShareUrl();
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
                        // Only COPY and SAVE get handling in this listener.
                        if (share == Platform.COPY) {
                            AndroidUtil.clipboardCopyText(ATShare.this, shareUrl.getShareLink());
                            toast("已复制到剪切板");
                        }else if(share == Platform.SAVE){
                            saveScreenshot();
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


    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cached values let the screen fill in without a round trip; only the missing pieces are
        // requested.
        activityBean = SpUtils.getObject("activityData", ActivityBean.class);
        shareUrl = SpUtils.getObject("shareData", ShareUrl.class);

        if (activityBean == null) requestActivityDetail();
        if (shareUrl == null) requestShareUrl();
        // Returns at once when activityBean was not cached; the details result requests the
        // members instead.
        requestInvitedMembers();
    }

    public void onShareUrlReceived() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        shareButton = findViewById(R.id.btnShare);
        memberCountView = findViewById(R.id.tvMemberCount);
        memberResultView = findViewById(R.id.memberResult);
        ruleRemarkView = findViewById(R.id.tvRuleRemark);
        titleBar=findViewById(R.id.titleBar);

        shareButton.setOnClickListener(this::onShareClick);


        // Only the upper bound is clamped: scrollY 50 gives an alpha of 0.5, and scrollY 250 gives
        // 2.5, which is clamped to 1.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // title bar becomes opaque over the first 100px of scrolling
                float m = scrollY / 100.0F;
                if (m >= 1) m = 1;
                getTitleBar(ATShare.this).setBackgroundColor(ATLuck.getColorWithAlpha(m, Color.parseColor("#BF001F")));
            }
        });

        AnimatorUtils.startScaleAnim(shareButton);
    }

    @Override
    public void onReceiverNotify(int action, Object args, int status) {
        // Status 0 carries a result whose type depends on action; statuses 3 and 4 show args as a
        // toast; other statuses are ignored.
        switch (status) {
            case 0:
                if (action == Actions.Activity.ACTION_SHARE_URL) {
                    shareUrl = (ShareUrl) args;
                    onShareUrlReceived();
                } else if (action == Actions.Activity.ACTION_DETAIL) {
                    // activityBean must be assigned before the follow-up requests, because both
                    // return early without it.
                    activityBean = (ActivityBean) args;
                    refreshActivityInfo();
                    requestShareUrl();
                    requestInvitedMembers();
                } else if (action == Actions.Activity.ACTION_INVITED_MEMBER) {
                    inviteMembers = (List<ActivityInviteMember>) args;
                    refreshActivityInfo();
                }
                break;

            case 3:
            case 4:
                toast(args);
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Activity.ACTION_DETAIL};
    }
}
