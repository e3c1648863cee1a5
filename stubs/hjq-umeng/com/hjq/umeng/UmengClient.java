// Stand-in for the umeng module of the AndroidProject template (com.hjq.umeng): only what this app calls.
package com.hjq.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares through U-Share. No platform app is installed here, so every share ends in
 * OnShareListener.onError with a "not installed" error.
 */
public final class UmengClient {

    private UmengClient() {
    }

    /** Whether the app of the platform is installed: never, in this stand-in. */
    public static boolean isAppInstalled(Context context, Platform platform) {
        return false;
    }

    public static void share(Activity activity, Platform platform, ShareAction action,
                             UmengShare.OnShareListener listener) {
        ShareAction shareAction = action != null ? action : new ShareAction(activity);
        shareAction.setPlatform(platform.getThirdParty())
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        if (listener != null) {
                            listener.onSucceed(platform);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        if (listener != null) {
                            listener.onError(platform, t);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        if (listener != null) {
                            listener.onCancel(platform);
                        }
                    }
                })
                .share();
    }
}
