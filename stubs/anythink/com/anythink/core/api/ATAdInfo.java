// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.core.api;

/**
 * Information about a shown ad. No ad is ever shown, so callers never receive one.
 */
public class ATAdInfo {
    public String getAdsourceId() {
        return "";
    }
}
