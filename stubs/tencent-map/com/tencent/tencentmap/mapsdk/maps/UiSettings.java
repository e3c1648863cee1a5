// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): only what this app calls.
package com.tencent.tencentmap.mapsdk.maps;

/**
 * Map control switches; kept only as values since nothing is drawn.
 */
public final class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private float logoScale = 1f;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setLogoScale(float scale) {
        logoScale = scale;
    }

    public float getLogoScale() {
        return logoScale;
    }
}
