// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): only what this app calls.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline recorded on a TencentMap (nothing is drawn).
 */
public final class Polyline {
    private final TencentMap map;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private boolean removed;

    public Polyline(TencentMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removePolyline(this);
        }
    }
}
