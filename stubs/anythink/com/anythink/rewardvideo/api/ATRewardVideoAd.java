// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoAd;

/**
 * A reward video that never has an ad: load reports onRewardedVideoAdFailed ("no ad").
 */
public class ATRewardVideoAd {
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void load(Context context) {
        NoAd.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(new AdError());
            }
        });
    }

    /** Nothing to show. */
    public void show(Activity activity) {
    }
}
