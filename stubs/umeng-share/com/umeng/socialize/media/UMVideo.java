// Stand-in for the Umeng U-Share SDK (com.umeng.socialize): only what this app calls.
package com.umeng.socialize.media;

/** A video (by URL) to share. */
public class UMVideo extends BaseMediaObject {

    private final String mUrl;

    public UMVideo(String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }
}
