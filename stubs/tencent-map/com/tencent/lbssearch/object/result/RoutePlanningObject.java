// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Common parts of route planning answers.
 */
public class RoutePlanningObject extends BaseObject {

    /** A planned route: distance in metres, duration in minutes, the path points and steps. */
    public static class Route {
        public String mode;
        public float distance;
        public float duration;
        public List<LatLng> polyline;
        public List<Step> steps;
    }

    /** One manoeuvre of a route. */
    public static class Step {
        public String instruction;
        public String road_name;
        public String dir_desc;
        public String act_desc;
        public float distance;
        public List<Integer> polyline_idx;
    }
}
