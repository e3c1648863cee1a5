/*
 * Builds and launches a Umeng social share. The convenience methods fill only the fields their
 * content type needs and pass null for the rest to share. share picks the media by priority: web
 * URL, then image, then video. It then maps the app's Platform value to a SHARE_MEDIA target and
 * attaches a listener that toasts errors and logs cancellations.
 */
package com.renlevio.transport.base.share;

import android.app.Activity;
import android.text.TextUtils;

import com.hjq.umeng.Platform;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareUtil {

    /**
     * 分享 内容是视频
     */
    public static void shareVideo(Activity activity, Platform platform, String videoUrl, String videoThumb, String title) {
        // Only videoUrl and its thumbnail are set, so the video branch is taken. desc is null here
        // and is replaced by the default text.
        share(activity, platform, null, null, videoUrl, videoThumb, null, title, null);
    }

    /**
     * 分享 内容是web
     */
    public static void shareWeb(Activity activity, Platform platform, String shareUrl, String shareIcon, String title) {
        share(activity, platform, shareUrl, shareIcon, null, null, null, title, null);
    }

    /**
     * 分享 内容是web（带描述）
     */
    public static void shareWeb(Activity activity, Platform platform, String shareUrl, String shareIcon, String title, String desc) {
        share(activity, platform, shareUrl, shareIcon, null, null, null, title, desc);
    }

    /**
     * 分享 内容是图片
     */
    public static void shareImage(Activity activity, Platform platform, String imagePath, String title, String desc) {
        // imagePath is passed as imgUrl, and it may be either a local file path or an http URL.
        share(activity, platform, null, null, null, null, imagePath, title, desc);
    }

    /**
     * 分享的入口 根据不同的类型分享
     */
    public static void share(Activity activity, Platform platform, String shareUrl, String shareIcon, String videoUrl, String videoPhoto, String imgUrl, String title, String desc) {
        ShareAction shareAction = new ShareAction(activity);
        // An empty or missing description is replaced with a fixed default, so every media type
        // and withSubject get non-empty text.
        if (StringUtil.isEmpty(desc)) {
            desc = "记录美好时刻";
        }
        // 判断是哪种分享类型
        if (!TextUtils.isEmpty(shareUrl)) { // 分享的内容是web
            UMWeb mWeb = new UMWeb(shareUrl);
            mWeb.setTitle(title);//标题
            mWeb.setDescription(desc);//描述
            // Falls back to the bundled drawable when no thumbnail URL is given.
            if (!TextUtils.isEmpty(shareIcon))
                mWeb.setThumb(new UMImage(activity, shareIcon));//缩略图
            else mWeb.setThumb(new UMImage(activity, R.drawable.share_wechat_ic));//缩略图
            shareAction.withMedia(mWeb);
        } else if (!TextUtils.isEmpty(imgUrl)) { // 分享的内容是图片
            UMImage image;
            // Any string starting with http, including https, is treated as a remote URL; anything
            // else is read as a local file.
            if (imgUrl.startsWith("http"))
                image = new UMImage(activity, imgUrl);
            else image = new UMImage(activity, new File(imgUrl));
            image.setThumb(new UMImage(activity, R.drawable.share_wechat_ic));
            shareAction.withMedia(image);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            UMVideo video = new UMVideo(videoUrl);
            if (!TextUtils.isEmpty(videoPhoto))
                video.setThumb(new UMImage(activity, videoPhoto));//封面
            else video.setThumb(new UMImage(activity, R.drawable.share_wechat_ic));
            video.setTitle(title);
            video.setDescription(desc);
            shareAction.withMedia(video);
        }
        SHARE_MEDIA media;
        // Any Platform not listed here, including null, falls through to WeChat favorites.
        if (platform == Platform.QQ) {
            media = SHARE_MEDIA.QQ;
        } else if (platform == Platform.QZONE) {
            media = SHARE_MEDIA.QZONE;
        } else if (platform == Platform.WECHAT) {
            media = SHARE_MEDIA.WEIXIN;
        } else if (platform == Platform.CIRCLE) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else {
            media = SHARE_MEDIA.WEIXIN_FAVORITE;
        }
        // title is sent as the text and desc as the subject, in addition to any media attached
        // above.
        shareAction.withText(title).withSubject(desc).setPlatform(media).setCallback(new CustomShareListener(activity)).share();

    }

    /**
     * 自定义分享的回调接口
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors are toasted with the throwable's message for every target except those
            // listed. For the listed targets nothing is shown.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                // Uses the application context, so the toast does not depend on the sharing
                // activity still being alive.
                AndroidUtil.showLongToast(BaseApplication.getMyAppContext(), t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation is only logged. The start and result callbacks do nothing.
            AppLog.printD(" 分享取消了");
        }
    }

}
