// Stand-in for the Umeng U-Share SDK (com.umeng.socialize): only what this app calls.
package com.umeng.socialize.media;

/** What a share carries besides its text: title, description and thumbnail. */
public abstract class BaseMediaObject {

    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }
}
