// Stand-in for the Umeng U-Share SDK (com.umeng.socialize): only what this app calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * One share: text, subject, media and platform. No platform app is installed here, so share()
 * reports onStart and then onError with a "not installed" error to the callback.
 */
public class ShareAction {

    private final Activity mActivity;
    private String mText;
    private String mSubject;
    private BaseMediaObject mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        mSubject = subject;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public void share() {
        if (mCallback == null) {
            return;
        }
        mCallback.onStart(mPlatform);
        mCallback.onError(mPlatform, new IllegalStateException(
                (mPlatform != null ? mPlatform.name() : "The platform app") + " is not installed"));
    }
}
