// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Helper of the stand-in: delivers the "no ad" answer on the main thread after the current call
 * returns, as the real SDK answers asynchronously.
 */
public final class NoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoAd() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
