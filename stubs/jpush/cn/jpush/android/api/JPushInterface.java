// Stand-in for the JPush push SDK (cn.jpush.android.api): only what this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push service entry points. There is no push service here: the alias and reports go nowhere,
 * and a push reaches the app only as the SDK hands it over, a broadcast with one of the actions
 * below and its extras JSON under EXTRA_EXTRA, sent to the app's receiver by whoever plays the
 * push service.
 */
public final class JPushInterface {
    /** A notification arrived. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user tapped a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The push's extras, as JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    /** Binds this phone to an alias on the push service; there is none here. */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /** Reports that the user opened a notification; does nothing here. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
