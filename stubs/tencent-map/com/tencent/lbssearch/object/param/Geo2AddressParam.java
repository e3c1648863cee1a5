// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Reverse geocoding: a point to its address.
 */
public class Geo2AddressParam implements ParamObject {
    private final LatLng location;
    private boolean getPoi;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    public Geo2AddressParam getPoi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    @Override
    public boolean checkParams() {
        return location != null;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        if (location != null) {
            params.add("location", location.latitude + "," + location.longitude);
        }
        params.add("get_poi", getPoi ? "1" : "0");
        return params;
    }
}
