/*
 * Writes debug and error messages to Android's Log, by default under one shared tag.
 */
package com.renlevio.transport.base.utils;

import android.util.Log;

/**
 * Log output under one tag.
 */
public class AppLog {

    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void printD(String msg) {
        // A null message is logged as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printE(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
