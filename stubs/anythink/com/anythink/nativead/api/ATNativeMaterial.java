// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.nativead.api;

/**
 * The material (texts and image urls) of a native ad. No ad ever loads, so all are empty.
 */
public class ATNativeMaterial {
    public String getTitle() {
        return null;
    }

    public String getDescriptionText() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getCallToActionText() {
        return null;
    }
}
