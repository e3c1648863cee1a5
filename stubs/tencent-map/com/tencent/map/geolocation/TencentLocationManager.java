// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): only what this app calls.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Location requests. There is no positioning here: a request answers once, on the given looper,
 * with a null location, ERROR_UNKNOWN and the reason "location not available" (unless the
 * listener was removed first).
 */
public final class TencentLocationManager {
    public static final String NOT_AVAILABLE = "location not available";

    private static volatile TencentLocationManager instance;

    private final Set<TencentLocationListener> pending = new HashSet<>();

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TencentLocationManager.class) {
                if (instance == null) {
                    instance = new TencentLocationManager();
                }
            }
        }
        return instance;
    }

    /** Returns 0: the request was accepted (and will fail). */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (listener == null) {
            return 0;
        }
        synchronized (pending) {
            pending.add(listener);
        }
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> {
            boolean active;
            synchronized (pending) {
                active = pending.remove(listener);
            }
            if (active) {
                listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, NOT_AVAILABLE);
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (pending) {
            pending.remove(listener);
        }
    }
}
