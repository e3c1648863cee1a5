// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoAd;

import java.util.Map;

/**
 * A splash ad that never has an ad: loadAd reports onNoAdError ("no ad").
 */
public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return false;
    }

    public void loadAd() {
        NoAd.post(() -> {
            if (listener != null) {
                listener.onNoAdError(new AdError());
            }
        });
    }

    /** Nothing to show. */
    public void show(Activity activity, ViewGroup container) {
    }
}
