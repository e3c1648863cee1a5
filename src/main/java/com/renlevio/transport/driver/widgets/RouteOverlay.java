package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.Color;

import com.renlevio.transport.driver.R;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a route drawn on the map: start and end markers, the route lines and the step
 * ("station") markers, all removed together. A subclass sets {@link #mAMap}, {@link #startPoint}
 * and {@link #endPoint} and adds its lines and markers through the protected methods.
 */
public abstract class RouteOverlay {

    /** Padding in px around the route when the camera is fitted to it. */
    private static final int SPAN_PADDING = 100;

    protected final Context mContext;
    protected TencentMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    protected boolean nodeIconVisible = true;
    protected final List<Marker> stationMarkers = new ArrayList<>();
    protected final List<Polyline> allPolyLines = new ArrayList<>();

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * Removes every line and marker this overlay has added.
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * Adds the start and end markers (for the points that are set).
     */
    protected void addStartAndEndMarker() {
        if (mAMap == null) {
            return;
        }
        if (startPoint != null) {
            startMarker = mAMap.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .icon(getStartBitmapDescriptor())
                    .title("起点"));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .icon(getEndBitmapDescriptor())
                    .title("终点"));
        }
    }

    protected void addStationMarker(MarkerOptions options) {
        if (mAMap == null || options == null) {
            return;
        }
        Marker marker = mAMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    protected void addPolyLine(PolylineOptions options) {
        if (mAMap == null || options == null) {
            return;
        }
        Polyline line = mAMap.addPolyline(options);
        if (line != null) {
            allPolyLines.add(line);
        }
    }

    /**
     * Moves the camera so the whole route is in view.
     */
    public void zoomToSpan() {
        if (mAMap == null || startPoint == null || endPoint == null) {
            return;
        }
        try {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(), SPAN_PADDING));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The area to fit in {@link #zoomToSpan()}; by default the start and end points.
     */
    protected LatLngBounds getLatLngBounds() {
        return LatLngBounds.builder().include(startPoint).include(endPoint).build();
    }

    /**
     * Shows or hides the step markers, now and for those added later.
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ser_start_marker);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ser_end_marker);
    }

    /**
     * Icon of a step marker of a driving route.
     */
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
    }

    /**
     * Colour of a driving route line.
     */
    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    /**
     * Width in px of the route lines.
     */
    public float getRouteWidth() {
        return 18f;
    }
}
