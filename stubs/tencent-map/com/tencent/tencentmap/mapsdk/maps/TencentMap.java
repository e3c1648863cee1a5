// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): only what this app calls.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map controller of a MapView. Nothing is drawn: markers, polylines and the camera are only
 * recorded (getMarkers, getPolylines, getCameraPosition). The map counts as loaded at once
 * (onMapLoaded is posted when the callback is set); each camera move posts onCameraChange and
 * onCameraChangeFinished. With my-location enabled, the LocationSource is activated and its
 * fixes go to the OnMyLocationChangeListener.
 */
public class TencentMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final float DEFAULT_ZOOM = 10f;

    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    // Beijing, as a neutral start before the app moves the camera.
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(39.909, 116.397), DEFAULT_ZOOM);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private Location myLocation;
    private LocationSource locationSource;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationSource.OnLocationChangedListener sourceListener = location -> {
        if (!myLocationEnabled || location == null) {
            return;
        }
        myLocation = location;
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    };

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        cameraPosition = resolve(update);
        final CameraPosition now = cameraPosition;
        final OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            main.post(() -> {
                listener.onCameraChange(now);
                listener.onCameraChangeFinished(now);
            });
        }
    }

    /**
     * In this stub the camera jumps to the new position at once, with no animation, unlike the
     * real SDK, whose animateCamera moves it gradually.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.position != null) {
            LatLng target = update.position.target != null ? update.position.target : cameraPosition.target;
            return new CameraPosition(target, update.position.zoom, update.position.tilt, update.position.bearing);
        }
        LatLngBounds bounds = update.bounds;
        double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
        double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
        double width = Math.max(1, viewWidth() - 2 * update.padding);
        double height = Math.max(1, viewHeight() - 2 * update.padding);
        double zoom = 20;
        if (spanX > 0 || spanY > 0) {
            double zx = spanX > 0 ? Math.log(width / (256 * spanX)) / Math.log(2) : 20;
            double zy = spanY > 0 ? Math.log(height / (256 * spanY)) / Math.log(2) : 20;
            zoom = Math.max(3, Math.min(20, Math.min(zx, zy)));
        }
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), (float) zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers currently on the map. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The polylines currently on the map. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    /** Called by Polyline.remove(). */
    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (locationSource != null && myLocationEnabled) {
            locationSource.activate(sourceListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(sourceListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            main.post(callback::onMapLoaded);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * What a tap on the marker does: the click listener decides. Returns its answer (false when
     * there is no listener).
     */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    int viewWidth() {
        int w = mapView.getWidth();
        return w > 0 ? w : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        int h = mapView.getHeight();
        return h > 0 ? h : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    void onDestroy() {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
        main.removeCallbacksAndMessages(null);
        clear();
    }
}
