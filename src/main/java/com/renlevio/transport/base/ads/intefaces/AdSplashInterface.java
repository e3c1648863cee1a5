package com.renlevio.transport.base.ads.intefaces;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A splash-ad loader. loadSplashAd shows the ad in the container once it loads and reports every
 * outcome to the callback; destroy releases it.
 */
public interface AdSplashInterface {

    AdSplashInterface loadSplashAd(Activity activity, String adId, ViewGroup container, int width, int height,
                                   MySplashAdLoadCallback callback);

    void destroy();
}
