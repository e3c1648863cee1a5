// Stand-in for Umeng analytics (com.umeng.analytics): the served jar fails the JVM's bytecode verifier, so it can't load here.
package com.umeng.analytics;

/**
 * Usage statistics: nothing is reported from this build; the signed-in account is only kept.
 */
public class MobclickAgent {
    private static String profile;

    public static void onProfileSignIn(String userId) {
        profile = userId;
    }
}
