package com.renlevio.transport.base.utils;

import com.renlevio.transport.base.BuildConfig;

/**
 * Switches tied to the app store a build is published in. Features such as ads and loans stay
 * hidden while a store is still reviewing the build.
 */
public class AppStoreUtils {

    private AppStoreUtils() {
    }

    /**
     * True when the build is past store review. Nothing in this build holds it back (there is no
     * review switch to read), so it always counts as passed.
     */
    public static boolean isAppStorePassed() {
        return true;
    }

    /**
     * True for builds published in the Xiaomi store.
     */
    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(BuildConfig.APPSTORE_REMOTE_CHANNEL);
    }
}
