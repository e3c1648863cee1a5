/*
 * Reuses FragmentHomeFind's cargo list and filter UI, but rebuilds the request so it goes to
 * getFollowCargoList with interestCarrier=true. It also empties the parent's negotiating-list and
 * timer hooks, so neither runs here. Results are posted under ACTION_CARGO_LIST through
 * multiAction and handled by the parent's list code.
 */
package com.renlevio.transport.driver.ui.follow;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.ui.home.FragmentHomeFind;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;

/**
 * desc：关注货源，此页面可以复用FragmentHomeFind，只需要在params中加条件即可：interestCarrier=true
 */
public class FragmentFollowCargo extends FragmentHomeFind {

    @Override
    protected void getCargoList(int pageNo, int pageSize) {
        // Starts from whatever filters the filter view already holds, or from empty params when it
        // returns null.
        HttpParams httpParams = homeFilterView.getParams();
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        // When no origin region is chosen but a frequent route is set, the route's three send
        // codes are joined with ",". Commas inside each code are stripped first, so the only
        // commas left are the separators. Otherwise the chosen province, city and area region IDs
        // are joined with no separator.
        if (fromProvince == null && fromCity == null && fromArea == null && oftenRoute != null) {
            httpParams.addParamNotNull("shipPlaceCode", StringUtil.formatStr(",",
                    StringUtil.isEmpty(oftenRoute.getSendCodeA()) ? null : oftenRoute.getSendCodeA().replace(",", ""),
                    StringUtil.isEmpty(oftenRoute.getSendCodeB()) ? null : oftenRoute.getSendCodeB().replace(",", ""),
                    StringUtil.isEmpty(oftenRoute.getSendCodeC()) ? null : oftenRoute.getSendCodeC().replace(",", "")));
        } else {
            httpParams.addParamNotNull("shipPlaceCode", StringUtil.formatStr("",
                    fromProvince == null ? null : fromProvince.getRegionId(),
                    fromCity == null ? null : fromCity.getRegionId(),
                    fromArea == null ? null : fromArea.getRegionId()));
        }
        // The destination side repeats the origin logic, using the route's gather codes or the
        // chosen destination regions.
        if (destinationProvince == null && destinationCity == null && destinationArea == null && oftenRoute != null) {
            httpParams.addParamNotNull("dischargePlaceCode", StringUtil.formatStr(",",
                    StringUtil.isEmpty(oftenRoute.getGatherCodeA()) ? null : oftenRoute.getGatherCodeA().replace(",", ""),
                    StringUtil.isEmpty(oftenRoute.getGatherCodeB()) ? null : oftenRoute.getGatherCodeB().replace(",", ""),
                    StringUtil.isEmpty(oftenRoute.getGatherCodeC()) ? null : oftenRoute.getGatherCodeC().replace(",", "")));
        } else {
            httpParams.addParamNotNull("dischargePlaceCode", StringUtil.formatStr("",
                    destinationProvince == null ? null : destinationProvince.getRegionId(),
                    destinationCity == null ? null : destinationCity.getRegionId(),
                    destinationArea == null ? null : destinationArea.getRegionId()));
        }
        // Maps the sort type to a number: smart sends 1, latest sends 2, and any other non-empty
        // type sends 3 (for example SORT_NEAREST). An empty sort type sends no sortBy at all.
        if (!StringUtil.isEmpty(currentSortType)) {
            int sortBy = 2;
            if (SORT_SMART.equals(currentSortType)) {
                sortBy = 1;
            } else if (SORT_LATEST.equals(currentSortType)) {
                sortBy = 2;
            } else {
                sortBy = 3;
            }
            httpParams.addParam("sortBy", String.valueOf(sortBy));
            if (SORT_NEAREST.equals(currentSortType)) {
                // Only nearest sorting attaches coordinates. If no last location is known, sortBy
                // 3 is still sent, just without myLat and myLon.
                LocationBean locationBean = LocationUtils.getLastLocation();
                if (locationBean != null) {
                    httpParams.addParamNotNull("myLat", String.valueOf(locationBean.getLat()));
                    httpParams.addParamNotNull("myLon", String.valueOf(locationBean.getLon()));
                }
            }
        }
        // Paging values are sent as strings, for example page 2 of size 20 becomes "2" and "20".
        httpParams.addParam("pageNumber", pageNo + "");
        httpParams.addParam("pageSize", pageSize + "");
        httpParams.addParam("interestCarrier", "true");
        CargoLogic.getInstance().getFollowCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), httpParams);
    }

    /**
     * Left empty so the parent's negotiating-cargo request does not run on this page.
     */
    @Override
    protected void getNegotiatingCargoList() {

    }

    /**
     * Left empty so the parent's timer never starts here.
     */
    @Override
    protected void startTimer() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The null check lets this page run with a layout that has no dropdownMenu view.
        View dropdownMenu = findViewById(R.id.dropdownMenu);
        if (dropdownMenu != null) {
            dropdownMenu.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected FindCargoAdapter createAdateper() {
        // Supplies the list adapter with false as its constructor argument.
        return new FindCargoAdapter(false);
    }
}
