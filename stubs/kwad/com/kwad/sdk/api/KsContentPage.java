// Stand-in for the Kuaishou ad/content SDK (com.kwad.sdk.api): only what this app calls.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsContentPage {
    Fragment getFragment();
}
