// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoAd;

/**
 * An interstitial that never has an ad: load reports onInterstitialAdLoadFail ("no ad").
 */
public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void load(Context context) {
        NoAd.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(new AdError());
            }
        });
    }

    /** Nothing to show. */
    public void show(Activity activity) {
    }
}
