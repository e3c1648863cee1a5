/*
 * Loads one page of cargo for the route tab and hands it to CargoLogic, which reports back under
 * the cargo-list action through the inherited multiAction. Request parameters start from the home
 * filter view, then add origin and destination codes, a sort mode and the page window. The origin,
 * destination, sort and often-used-route values are inherited fields that must be set before
 * getCargoList runs. Rows are drawn by a FindCargoAdapter built with release dates off.
 */
package com.renlevio.transport.driver.ui.home;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;

/**
 * 路线货源
 */

public class FragmentRouteCargo extends FragmentHomeFind {

    @Override
    protected FindCargoAdapter createAdateper() {
        // Passing false means bindView never writes tvReleaseDate text here and always leaves that
        // view visible.
        return new FindCargoAdapter(false);
    }

    @Override
    protected void getCargoList(int pageNumber, int pageSize) {
        // The filter view may have nothing to contribute, so a fresh parameter set is used in that
        // case.
        HttpParams params = homeFilterView.getParams();
        if (params == null) {
            params = new HttpParams();
        }
        // A picked origin province, city or area always wins over the often-used route; this
        // branch is also taken when no often-used route exists, so oftenRoute is never
        // dereferenced while null.
        if (fromProvince != null || fromCity != null || fromArea != null || oftenRoute == null) {
            params.addParamNotNull("shipPlaceCode", StringUtil.formatStr("", fromProvince == null ? null : fromProvince.getRegionId(), fromCity == null ? null : fromCity.getRegionId(), fromArea == null ? null : fromArea.getRegionId()));
        } else {
            // Up to three often-used send codes are joined with "," after stripping each code's
            // own commas; empty codes go in as null.
            params.addParamNotNull("shipPlaceCode", StringUtil.formatStr(",", StringUtil.isEmpty(oftenRoute.getSendCodeA()) ? null : oftenRoute.getSendCodeA().replace(",", ""), StringUtil.isEmpty(oftenRoute.getSendCodeB()) ? null : oftenRoute.getSendCodeB().replace(",", ""), StringUtil.isEmpty(oftenRoute.getSendCodeC()) ? null : oftenRoute.getSendCodeC().replace(",", "")));
        }
        // Same precedence as the origin: picked destination regions first, otherwise the
        // often-used route's gather codes.
        if (destinationProvince != null || destinationCity != null || destinationArea != null || oftenRoute == null) {
            params.addParamNotNull("dischargePlaceCode", StringUtil.formatStr("", destinationProvince == null ? null : destinationProvince.getRegionId(), destinationCity == null ? null : destinationCity.getRegionId(), destinationArea == null ? null : destinationArea.getRegionId()));
        } else {
            params.addParamNotNull("dischargePlaceCode", StringUtil.formatStr(",", StringUtil.isEmpty(oftenRoute.getGatherCodeA()) ? null : oftenRoute.getGatherCodeA().replace(",", ""), StringUtil.isEmpty(oftenRoute.getGatherCodeB()) ? null : oftenRoute.getGatherCodeB().replace(",", ""), StringUtil.isEmpty(oftenRoute.getGatherCodeC()) ? null : oftenRoute.getGatherCodeC().replace(",", "")));
        }
        if (!StringUtil.isEmpty(currentSortType)) {
            // SORT_SMART maps to 1, SORT_LATEST to 2 and every other sort type to 3, which
            // includes SORT_NEAREST.
            params.addParam("sortBy", String.valueOf((SORT_SMART.equals(currentSortType) ? 1 : (SORT_LATEST.equals(currentSortType) ? 2 : 3))));
            if (SORT_NEAREST.equals(currentSortType)) {//选择距离最近，参数需要加上经纬度
                LocationBean mLocationBean = LocationUtils.getLastLocation();
                // With no last known location the nearest sort still sends sortBy 3, just without
                // coordinates or region codes.
                if (mLocationBean != null) {
                    params.addParamNotNull("myLat", String.valueOf(mLocationBean.getLat()));
                    params.addParamNotNull("myLon", String.valueOf(mLocationBean.getLon()));
                    params.addParamNotNull("myLocation", StringUtil.formatStr("", LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode(), LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode(), LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAreaCode()));
                }
            }
        }
        // Paging values are sent as strings, e.g. page 2 of size 20 gives "2" and "20".
        params.addParam("pageNumber", pageNumber + "");
        params.addParam("pageSize", pageSize + "");

        CargoLogic.getInstance().getSubscribeRouteCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), params);
    }


}
