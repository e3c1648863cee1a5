/*
 * Loads and shows one AnyThink splash ad in the caller's container, and passes each SDK event on
 * to an optional MySplashAdLoadCallback. loadSplashAd builds the ATSplashAd with a listener and
 * hands it the requested width and height as local extras, saving them to SpUtils as well. It then
 * shows an ad that is already ready, or starts a load whose onAdLoaded shows it. The ad lives in a
 * field so the listener can reach it, and destroy only drops that reference.
 */
package com.renlevio.transport.base.ads.topon;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.renlevio.transport.base.ads.intefaces.AdSplashInterface;
import com.renlevio.transport.base.ads.intefaces.MySplashAdLoadCallback;
import com.renlevio.transport.base.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class ToponSplashAd implements AdSplashInterface {

    /**
     * Set by loadSplashAd and read inside the listener; null after destroy.
     */
    private ATSplashAd splashAd;

    @Override
    public ToponSplashAd loadSplashAd(final Activity activity, String adId, final ViewGroup container, final int width, final int height, final MySplashAdLoadCallback splashAdLoadCallback) {
        // The listener captures activity, container and callback, and every handler checks the
        // callback for null, so a null callback is accepted.
        splashAd = new ATSplashAd(activity, adId, new ATSplashAdListener() {
            @Override
            public void onAdLoadTimeout() {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onError("加载开屏广告超时");
                }
                Log.d("ToponSplashAd", "加载开屏广告超时");
            }

            @Override
            public void onAdLoaded(boolean b) {
                // Reads the field rather than a local, so after destroy has cleared it a late load
                // reports an error instead of showing.
                if (splashAd != null && splashAd.isAdReady()) {
                    splashAd.show(activity, container);
                    if (splashAdLoadCallback != null) {
                        // Every callback receives the literal "id", not the placement id.
                        splashAdLoadCallback.onAdLoad("id");
                    }
                    Log.d("ToponSplashAd", "加载开屏广告onAdLoaded");
                } else {
                    if (splashAdLoadCallback != null) {
                        splashAdLoadCallback.onError("没有缓存");
                    }
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                if (splashAdLoadCallback != null) {
                    // A null adError is reported with a fixed message instead of its text.
                    splashAdLoadCallback.onError(adError==null?"没有广告":adError.toString());
                }
                Log.d("ToponSplashAd", "开屏加载失败： " + (adError == null?"没有广告":adError.toString()));
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onAdShow("id");
                }
                Log.d("ToponSplashAd", "展示开屏广告");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onAdClick("id");
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onAdDismiss("id");
                }
            }
        });
        // Size hints go with the request under key_width and key_height, and are also saved as
        // splash_width and splash_height.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        SpUtils.putInt("splash_width",width);
        SpUtils.putInt("splash_height",height);
        splashAd.setLocalExtra(localMap);

        // On the ready path this method shows the ad directly and calls no onAdLoad itself.
        if (splashAd.isAdReady()) {// 判断广告有没有加载完成
            splashAd.show(activity, container);
        } else {
            splashAd.loadAd();
        }
        return this;
    }

    @Override
    public void destroy() {
        // Only clears the reference, so a load that finishes afterwards takes the error branch in
        // onAdLoaded.
        splashAd = null;
    }
}
