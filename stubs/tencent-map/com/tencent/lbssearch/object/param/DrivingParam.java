// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Driving route planning from one point to another.
 */
public class DrivingParam implements ParamObject {

    public enum Policy {
        LEAST_TIME, PICKUP, TRIP
    }

    public enum Preference {
        REAL_TRAFFIC, LEAST_FEE, AVOID_HIGHWAY, NAV_POINT_FIRST
    }

    private final LatLng from;
    private final LatLng to;
    private Policy policy = Policy.LEAST_TIME;
    private Preference[] preferences = new Preference[0];

    public DrivingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public DrivingParam policy(Policy policy, Preference... preferences) {
        this.policy = policy;
        this.preferences = preferences == null ? new Preference[0] : preferences;
        return this;
    }

    @Override
    public boolean checkParams() {
        return from != null && to != null;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        if (from != null) {
            params.add("from", from.latitude + "," + from.longitude);
        }
        if (to != null) {
            params.add("to", to.latitude + "," + to.longitude);
        }
        StringBuilder policyValue = new StringBuilder(policy.name());
        for (Preference p : preferences) {
            policyValue.append(',').append(p.name());
        }
        params.add("policy", policyValue.toString());
        return params;
    }
}
