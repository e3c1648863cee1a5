// Stand-in for the Tencent map SDK tools (com.tencent.map.tools): only what this app calls.
package com.tencent.map.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class Util {
    private Util() {
    }

    /** The manifest meta-data string under key, or null. */
    public static String getMetaKey(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            return meta.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The package name of the app. */
    public static String getRawAppName(Context context) {
        return context.getPackageName();
    }

    /** The versionName of the app, or "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
