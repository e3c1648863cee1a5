// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.banner.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoAd;

import java.util.Map;

/**
 * An empty banner container: loadAd reports onBannerFailed ("no ad") to the listener set at
 * that time (the answer is posted, so a listener set right after loadAd gets it too).
 */
public class ATBannerView extends FrameLayout {
    private ATBannerExListener listener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public ATBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoAd.post(() -> {
            if (!destroyed && listener != null) {
                listener.onBannerFailed(new AdError());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
