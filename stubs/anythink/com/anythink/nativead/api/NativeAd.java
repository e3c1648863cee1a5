// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.nativead.api;

import android.view.View;

/**
 * A loaded native ad. No ad ever loads in this stand-in, so ATNative.getNativeAd() returns null
 * and these members only keep callers compiling.
 */
public class NativeAd {
    private final ATNativeMaterial material = new ATNativeMaterial();

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (selfRenderView != null && selfRenderView.getParent() == null) {
            view.addView(selfRenderView);
        }
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void destory() {
    }
}
