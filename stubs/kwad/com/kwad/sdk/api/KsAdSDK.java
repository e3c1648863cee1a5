// Stand-in for the Kuaishou ad/content SDK (com.kwad.sdk.api): only what this app calls.
package com.kwad.sdk.api;

/**
 * The SDK is never initialised here, so there is no load manager and no content.
 */
public class KsAdSDK {
    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return null;
    }
}
