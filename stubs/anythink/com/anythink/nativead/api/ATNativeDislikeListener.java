// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Called when the close button of a shown native ad is clicked.
 */
public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
