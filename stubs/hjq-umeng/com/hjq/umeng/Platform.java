// Stand-in for the umeng module of the AndroidProject template (com.hjq.umeng): only what this app calls.
package com.hjq.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Share targets of the share sheet. COPY and SAVE are handled by the app itself. */
public enum Platform {

    WECHAT(SHARE_MEDIA.WEIXIN),
    CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ(SHARE_MEDIA.QQ),
    QZONE(SHARE_MEDIA.QZONE),
    COPY(null),
    SAVE(null);

    private final SHARE_MEDIA mThirdParty;

    Platform(SHARE_MEDIA thirdParty) {
        mThirdParty = thirdParty;
    }

    /** The U-Share platform, or null for COPY and SAVE. */
    public SHARE_MEDIA getThirdParty() {
        return mThirdParty;
    }
}
