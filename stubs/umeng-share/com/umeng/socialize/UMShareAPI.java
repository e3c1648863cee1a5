// Stand-in for the Umeng U-Share SDK (com.umeng.socialize): only what this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Entry to sign-in through third-party apps. No platform app is installed here, so isInstall
 * answers false and getPlatformInfo reports "not signed in" through onError.
 */
public class UMShareAPI {

    private UMShareConfig mConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                new IllegalStateException("Not signed in: " + platform + " is not installed"));
    }

    public void release() {
    }
}
