// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): only what this app calls.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

/**
 * A marker animation. Nothing is drawn, so it is only kept by the marker.
 */
public abstract class Animation {
    private long duration;
    private Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }
}
