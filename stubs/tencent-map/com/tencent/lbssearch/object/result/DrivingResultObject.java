// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.result;

import java.util.List;

public class DrivingResultObject extends RoutePlanningObject {
    public Result result;

    public static class Result {
        public List<Route> routes;
    }

    /** A driving route; toll is the road toll in yuan as text. */
    public static class Route extends RoutePlanningObject.Route {
        public String toll;
    }
}
