// Stand-in for the Umeng U-Share SDK (com.umeng.socialize): only what this app calls.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share: a drawable resource, a URL or a local file. */
public class UMImage extends BaseMediaObject {

    private final int mResId;
    private final String mUrl;
    private final File mFile;

    public UMImage(Context context, int resId) {
        this(resId, null, null);
    }

    public UMImage(Context context, String url) {
        this(0, url, null);
    }

    public UMImage(Context context, File file) {
        this(0, null, file);
    }

    private UMImage(int resId, String url, File file) {
        mResId = resId;
        mUrl = url;
        mFile = file;
    }

    public int getResId() {
        return mResId;
    }

    public String toUrl() {
        return mUrl;
    }

    public File asFileImage() {
        return mFile;
    }
}
