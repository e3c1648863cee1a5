package com.renlevio.transport.base.bean;

import com.renlevio.transport.base.constants.StaticConstant;
import com.renlevio.transport.base.utils.SpUtils;

/**
 * Ad switches from the server's ad config. The last config received is kept under
 * StaticConstant.SP.APP_AD_CONFIG, a key that survives SpUtils.clear, and read back through the
 * static getters. With nothing stored every ad is off.
 */
public class AppAdConfig {

    private boolean startShow;// 是否展示开屏广告
    private boolean bannerShow;// 是否展示banner广告
    private String startId;// 开屏广告位id

    /**
     * In-memory copy of the stored config; save keeps both in step.
     */
    private static AppAdConfig current;

    public static void save(AppAdConfig config) {
        current = config;
        SpUtils.putObject(StaticConstant.SP.APP_AD_CONFIG, config);
    }

    private static AppAdConfig get() {
        if (current == null) {
            current = SpUtils.getObject(StaticConstant.SP.APP_AD_CONFIG, AppAdConfig.class);
        }
        return current;
    }

    public static boolean isStartShow() {
        AppAdConfig config = get();
        return config != null && config.startShow;
    }

    public static boolean isBannerShow() {
        AppAdConfig config = get();
        return config != null && config.bannerShow;
    }

    /**
     * Splash placement id, or null when no config has been stored.
     */
    public static String getStartId() {
        AppAdConfig config = get();
        return config == null ? null : config.startId;
    }
}
