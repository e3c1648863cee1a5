// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): only what this app calls.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * A marker recorded on a TencentMap (nothing is drawn).
 */
public final class Marker {
    private final TencentMap map;
    private LatLng position;
    private Object tag;
    private String title;
    private String snippet;
    private boolean visible;
    private BitmapDescriptor icon;
    private Animation animation;
    private boolean removed;

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        tag = options.getTag();
        title = options.getTitle();
        snippet = options.getSnippet();
        visible = options.isVisible();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Pins the marker to a screen point: its position follows that point's map location. */
    public void setFixingPoint(int x, int y) {
        LatLng at = map.getProjection().fromScreenLocation(new android.graphics.Point(x, y));
        if (at != null) {
            position = at;
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }

    /** Nothing moves on an undrawn map; the marker stays where it is. */
    public boolean startAnimation() {
        return animation != null;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removeMarker(this);
        }
    }
}
