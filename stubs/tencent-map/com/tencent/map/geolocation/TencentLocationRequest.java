// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): only what this app calls.
package com.tencent.map.geolocation;

/**
 * Settings of a location request.
 */
public final class TencentLocationRequest {
    /**
     * Only stored: this stub's TencentLocationManager ignores the request, so these settings have
     * no effect, unlike the real SDK.
     */
    private long interval = 10000;
    private boolean allowGPS = true;
    private int requestLevel = 3;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }
}
