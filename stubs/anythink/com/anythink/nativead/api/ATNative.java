// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoAd;

import java.util.Map;

/**
 * Native ad loader that never has an ad: makeAdRequest reports onNativeAdLoadFail ("no ad") and
 * getNativeAd() returns null.
 */
public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        NoAd.post(() -> {
            if (listener != null) {
                listener.onNativeAdLoadFail(new AdError());
            }
        });
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
