package com.renlevio.transport.base.ads.intefaces;

/**
 * Splash-ad events; unitId names the ad unit. Either onAdLoad or onError follows a load.
 */
public interface MySplashAdLoadCallback {

    void onAdLoad(String unitId);

    void onAdShow(String unitId);

    void onAdClick(String unitId);

    void onAdDismiss(String unitId);

    void onError(String msg);
}
