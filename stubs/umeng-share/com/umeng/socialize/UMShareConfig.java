// Stand-in for the Umeng U-Share SDK (com.umeng.socialize): only what this app calls.
package com.umeng.socialize;

/** Options of UMShareAPI. */
public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
        return this;
    }
}
