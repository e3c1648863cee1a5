// Stand-in for the JPush push SDK (cn.jpush.android.api): only what this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push service entry points. There is no push service here: reports are dropped.
 */
public final class JPushInterface {
    private JPushInterface() {
    }

    /** Reports that the user opened a notification; does nothing here. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
