// Stand-in for the Kuaishou ad/content SDK (com.kwad.sdk.api): only what this app calls.
package com.kwad.sdk.api;

public interface KsLoadManager {
    /** Returns the content page for the scene, or null when there is none. */
    KsContentPage loadContentPage(KsScene scene);
}
