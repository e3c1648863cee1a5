// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.param;

import android.text.TextUtils;

import com.tencent.lbssearch.object.RequestParams;

/**
 * Geocoding: address text to a point.
 */
public class Address2GeoParam implements ParamObject {
    private final String address;
    private String region;

    public Address2GeoParam(String address) {
        this.address = address;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(address);
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        params.add("address", address);
        params.add("region", region);
        return params;
    }
}
