// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.param;

import android.text.TextUtils;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Place search by keyword inside a boundary.
 */
public class SearchParam implements ParamObject {

    /** Where to search. */
    public interface Boundary {
        String toParam();
    }

    /** A circle around a centre point. */
    public static class Nearby implements Boundary {
        private final LatLng center;
        private final int radius;
        private boolean autoExtend;

        public Nearby(LatLng center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public Nearby autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        @Override
        public String toParam() {
            return "nearby(" + center.latitude + "," + center.longitude + "," + radius + "," + (autoExtend ? 1 : 0) + ")";
        }
    }

    private String keyword;
    private Boundary boundary;
    private String[] filters;
    private int pageSize = 10;
    private int pageIndex = 1;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam filter(String... filters) {
        this.filters = filters;
        return this;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(keyword) && boundary != null;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        params.add("keyword", keyword);
        if (boundary != null) {
            params.add("boundary", boundary.toParam());
        }
        if (filters != null && filters.length > 0) {
            params.add("filter", "category=" + TextUtils.join(",", filters));
        }
        params.add("page_size", String.valueOf(pageSize));
        params.add("page_index", String.valueOf(pageIndex));
        return params;
    }
}
