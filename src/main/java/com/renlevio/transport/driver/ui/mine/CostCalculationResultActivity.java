/*
 * Plans driving routes between the start and end coordinates passed in the intent's "parameter"
 * extra, draws the selected route on a Tencent map and shows a cost breakdown for it. initData
 * draws route type 1 through routePlanning and calls measure for types 2 and 3, which only fill in
 * their distance labels. Tapping a route card runs change, which highlights the card, records
 * currentType and clears the drawn overlay, then shows a dialog and calls routePlanning for that
 * type. Replies whose type no longer matches currentType are dropped, and routePlanning and
 * measure share one lazily created TencentSearch client.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ParameterBean;
import com.renlevio.transport.driver.widgets.DrivingRouteOverlay;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 成本估算，路径规划
 */
public class CostCalculationResultActivity extends BaseActivity {

    /**
     * Map view whose lifecycle callbacks are forwarded from this activity's own lifecycle methods
     * near the end of the class.
     */
    private MapView aMapView;
    private TencentMap aMap;
    /**
     * Markers tracked for this map; initMap removes and clears any already held instead of
     * allocating a new list.
     */
    private List<Marker> allMarkerList;
    private TextView tvShortestDistance;
    private TextView tvShortestDistanceText;
    private RelativeLayout rlShortestDistance;
    private TextView tvLeastTime;
    private TextView tvLeastTimeText;
    private RelativeLayout rlLeastTime;
    private TextView tvHighSpeed;
    private TextView tvHighSpeedText;
    private RelativeLayout rlHighSpeed;
    /**
     * Start and end coordinates, city names and per-kilometre fuel and other cost rates read in
     * initData; createParam, the navigation tap and showFuelInfo all dereference it.
     */
    private ParameterBean parameterBean;
    private TextView tvHighSpeedFee;
    private TextView tvFuelCostsDetail;
    private TextView tvFuelCosts;
    private TextView tvOtherCostsDetail;
    private TextView tvOtherCosts;
    private TextView tvTotalCost;
    private ShapeTextView tvNavigation;

    /**
     * Route lengths in kilometres for cards 1 to 3, each computed as route.distance divided by
     * 1000, so a distance of 12500 becomes 12.5 and is shown as "12.5公里".
     */
    private float distance1;
    private float distance2;
    private float distance3;
    /**
     * Toll of the route last drawn by routePlanning, parsed from route.toll; showFuelInfo adds it
     * to the total, so it is assigned before showFuelInfo is called.
     */
    private float highSpeedFee;
    private TencentSearch mRouteSearch;
    /**
     * Overlay of the route currently drawn; null until the first successful routePlanning reply.
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * Route type whose reply may update the map and costs; it starts at 1 to match the
     * routePlanning(1) call in initData.
     */
    private int currentType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_calculation_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        aMapView = findViewById(R.id.aMapView);
        rlShortestDistance = findViewById(R.id.rl_shortest_distance);
        tvShortestDistanceText = findViewById(R.id.tv_shortest_distance_text);
        tvShortestDistance = findViewById(R.id.tv_shortest_distance);
        rlLeastTime = findViewById(R.id.rl_least_time);
        tvLeastTimeText = findViewById(R.id.tv_least_time_text);
        tvLeastTime = findViewById(R.id.tv_least_time);
        rlHighSpeed = findViewById(R.id.rl_high_speed);
        tvHighSpeedText = findViewById(R.id.tv_high_speed_text);
        tvHighSpeed = findViewById(R.id.tv_high_speed);
        tvHighSpeedFee = findViewById(R.id.tv_high_speed_fee);
        tvFuelCostsDetail = findViewById(R.id.tv_fuel_costs_detail);
        tvFuelCosts = findViewById(R.id.tv_fuel_costs);
        tvOtherCostsDetail = findViewById(R.id.tv_other_costs_detail);
        tvOtherCosts = findViewById(R.id.tv_other_costs);
        tvTotalCost = findViewById(R.id.tv_total_cost);
        tvNavigation = findViewById(R.id.tv_navigation);

        // Map setup comes before the listeners, so aMap is already assigned by the time any tap
        // can lead to a route being drawn on it.
        initMap(savedInstanceState);

        setListener();

    }

    /**
     * 腾讯地图导入方法
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        // The map is fetched from the view only once, and aMap is reused on later calls.
        if (aMap == null) {
            aMap = aMapView.getMap();
        }
        if (allMarkerList == null) {
            allMarkerList = new ArrayList<>();
        } else {
            for (Marker marker : allMarkerList) {
                marker.remove();
            }
            allMarkerList.clear();
        }
        // Built-in zoom buttons are hidden on the map.
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    private void setListener() {

        /** 最短路径 */
        rlShortestDistance.setOnClickListener(v -> {
            // When AndroidUtil.isFastDoubleClick returns true the tap is dropped, so no highlight
            // change, dialog or route request happens for it.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            /** 包含了 drivingRouteOverlay.removeFromMap();方法 */
            change(1);
            // The dialog shown here is hidden in either routePlanning callback, including a reply
            // that is then discarded as stale.
            showDialog();
            routePlanning(1);
        });

        /** 最少时间 */
        rlLeastTime.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            change(2);
            showDialog();
            routePlanning(2);
        });

        /** 避开高速 */
        rlHighSpeed.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            change(3);
            showDialog();
            routePlanning(3);
        });

        /** 导航 */
        tvNavigation.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            // Lat and lon are stored as strings by appending "", and the city name is used as the
            // address of each end.
            ShipAddress sShipAddress = new ShipAddress();
            sShipAddress.setLat(parameterBean.startLat + "");
            sShipAddress.setLon(parameterBean.startLon + "");
            sShipAddress.setAddress(parameterBean.startCity);

            ShipAddress tShipAddress = new ShipAddress();
            tShipAddress.setLat(parameterBean.endLat + "");
            tShipAddress.setLon(parameterBean.endLon + "");
            tShipAddress.setAddress(parameterBean.endCity);

            // Hands both ends to NavUtils.showRoute with this activity as the context.
            NavUtils.showRoute(this, sShipAddress, tShipAddress);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // A missing extra leaves parameterBean null, and createParam would then throw when it
        // builds the request.
        parameterBean = getIntent().getParcelableExtra("parameter");

        /** 清除上一次的路线 */
        if (drivingRouteOverlay != null){
            drivingRouteOverlay.removeFromMap();
        }

        /** 默认以最短路径规划路线 */
        routePlanning(1);

        // Types 2 and 3 are only measured here, filling their card distances without drawing a
        // route or touching the cost views.
        measure(2);

        measure(3);
    }

    private void measure(int type) {
        // 初始化一个搜索路线的参数对象
        DrivingParam param = createParam(type);

        // 初始化搜索路线的Route对象
        if (mRouteSearch == null) {
            mRouteSearch = new TencentSearch(this);
        }

        // 请求腾讯提供的webServiceAPI获取路线数据
        mRouteSearch.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {
            @Override
            public void onSuccess(int statusCode, DrivingResultObject response) {
                // An empty or missing route list leaves the label unchanged; only the first route
                // of a reply is used.
                if (response != null && response.result != null && StringUtil.isListValidate(response.result.routes)) {
                    DrivingResultObject.Route route = response.result.routes.get(0);
                    // 设置获取到的路线数据
                    if (1 == type) {
                        distance1 = route.distance / 1000.0F;
                        tvShortestDistance.setText(String.format("%s公里", StringUtil.floatFrom(distance1)));
                    } else if (2 == type) {
                        distance2 = route.distance / 1000.0F;
                        tvLeastTime.setText(String.format("%s公里", StringUtil.floatFrom(distance2)));
                    } else if (3 == type) {
                        distance3 = route.distance / 1000.0F;
                        tvHighSpeed.setText(String.format("%s公里", StringUtil.floatFrom(distance3)));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // Only the failure path hides the dialog here; a successful measure reply leaves
                // it alone.
                hideDialog();
            }
        });

    }

    /**
     * Selected card gets the shape_function_9_bg background and #3064D2 text, while the other two
     * lose their background and return to #666666 titles and #333333 distances.
     */
    private void change(int type) {
        if (1 == type) {
            rlShortestDistance.setBackgroundResource(R.drawable.shape_function_9_bg);
            tvShortestDistanceText.setTextColor(Color.parseColor("#3064D2"));
            tvShortestDistance.setTextColor(Color.parseColor("#3064D2"));
            rlLeastTime.setBackgroundResource(0);
            tvLeastTimeText.setTextColor(Color.parseColor("#666666"));
            tvLeastTime.setTextColor(Color.parseColor("#333333"));
            rlHighSpeed.setBackgroundResource(0);
            tvHighSpeedText.setTextColor(Color.parseColor("#666666"));
            tvHighSpeed.setTextColor(Color.parseColor("#333333"));
        } else if (2 == type) {
            rlLeastTime.setBackgroundResource(R.drawable.shape_function_9_bg);
            tvLeastTimeText.setTextColor(Color.parseColor("#3064D2"));
            tvLeastTime.setTextColor(Color.parseColor("#3064D2"));
            rlShortestDistance.setBackgroundResource(0);
            tvShortestDistanceText.setTextColor(Color.parseColor("#666666"));
            tvShortestDistance.setTextColor(Color.parseColor("#333333"));
            rlHighSpeed.setBackgroundResource(0);
            tvHighSpeedText.setTextColor(Color.parseColor("#666666"));
            tvHighSpeed.setTextColor(Color.parseColor("#333333"));
        } else if (3 == type) {
            rlHighSpeed.setBackgroundResource(R.drawable.shape_function_9_bg);
            tvHighSpeedText.setTextColor(Color.parseColor("#3064D2"));
            tvHighSpeed.setTextColor(Color.parseColor("#3064D2"));
            rlShortestDistance.setBackgroundResource(0);
            tvShortestDistanceText.setTextColor(Color.parseColor("#666666"));
            tvShortestDistance.setTextColor(Color.parseColor("#333333"));
            rlLeastTime.setBackgroundResource(0);
            tvLeastTimeText.setTextColor(Color.parseColor("#666666"));
            tvLeastTime.setTextColor(Color.parseColor("#333333"));
        }
        // currentType is updated before any reply returns, which is what lets routePlanning
        // discard replies for a card that is no longer selected.
        currentType = type;

        /** 清除上一次的路线 */
        if (drivingRouteOverlay != null){
            drivingRouteOverlay.removeFromMap();
        }
    }

    /**
     * Every type uses the LEAST_TIME policy and differs only in preference: 1 asks for LEAST_FEE,
     * 2 for REAL_TRAFFIC, and any other value falls through to AVOID_HIGHWAY.
     */
    DrivingParam createParam(int type) {
        // 创建一个路线搜索参数对象
        DrivingParam param = new DrivingParam(new LatLng(parameterBean.startLat, parameterBean.startLon),
                new LatLng(parameterBean.endLat, parameterBean.endLon));

        if (type == 1) {
            param.policy(DrivingParam.Policy.LEAST_TIME, DrivingParam.Preference.LEAST_FEE);
        } else if (type == 2) {
            param.policy(DrivingParam.Policy.LEAST_TIME, DrivingParam.Preference.REAL_TRAFFIC);
        } else {
            param.policy(DrivingParam.Policy.LEAST_TIME, DrivingParam.Preference.AVOID_HIGHWAY);
        }
        return param;
    }

    private void routePlanning(int type) {
        // 初始化搜索路线的Route对象
        if (mRouteSearch == null) {
            mRouteSearch = new TencentSearch(this);
        }

        // 创建一个路线搜索参数对象
        DrivingParam param = createParam(type);

        // 请求腾讯提供的webServiceAPI获取路线数据
        mRouteSearch.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {
            @Override
            public void onSuccess(int statusCode, DrivingResultObject response) {

                // Hiding the dialog before the stale check means even a discarded reply still
                // dismisses it.
                hideDialog();
                // If the user taps type 2 and then type 3 before the first reply arrives,
                // currentType is 3 and the type 2 reply returns here without redrawing the map or
                // the costs.
                if (type != currentType) {
                    return;
                }

                // An empty or missing route list leaves the previous overlay, distances and costs
                // as they were.
                if (response != null && response.result != null && StringUtil.isListValidate(response.result.routes)) {
                    DrivingResultObject.Route route = response.result.routes.get(0);

                    /** 此 route 包含了路程的全部信息，继而可以算出费用 “高速费” “燃料费” “其他” */
                    highSpeedFee = StringUtil.parseFloat(route.toll, 0f);

                    // 获取成功的路线数据成功后，将路线数据绘制在地图上
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    // The new overlay replaces the reference only after the old one is removed
                    // from the map, so a single route stays drawn.
                    drivingRouteOverlay = new DrivingRouteOverlay(BaseApplication.getMyAppContext(), aMap, route,
                            new LatLng(parameterBean.startLat, parameterBean.startLon),
                            new LatLng(parameterBean.endLat, parameterBean.endLon), null);

                    // 设置路线宽度
                    drivingRouteOverlay.setRouteWidth(getResources().getDimensionPixelSize(R.dimen.dp_4));

                    // 不显示导航节点图标
                    drivingRouteOverlay.setNodeIconVisibility(false);

                    /** 是否多彩虹 设置后有效 */
                    drivingRouteOverlay.setIsColorfulline(true);

                    /** 清除上一次的路线 */
                    drivingRouteOverlay.removeFromMap();
                    // Draws the new route and then calls zoomToSpan on it.
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    if (1 == type) {
                        distance1 = route.distance / 1000.0F;
                        tvShortestDistance.setText(String.format("%s公里", StringUtil.floatFrom(distance1)));
                        // Each branch stores the distance for its card, updates the label and then
                        // recalculates the costs from that same distance and the toll set above.
                        showFuelInfo(distance1);
                    } else if (2 == type) {
                        // distance2 is taken from the route just returned.
                        distance2 = route.distance / 1000.0F;
                        tvLeastTime.setText(String.format("%s公里", StringUtil.floatFrom(distance2)));
                        showFuelInfo(distance2);
                    } else if (3 == type) {
                        // distance3 is taken from the route just returned in the same way.
                        distance3 = route.distance / 1000.0F;
                        tvHighSpeed.setText(String.format("%s公里", StringUtil.floatFrom(distance3)));
                        showFuelInfo(distance3);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                hideDialog();
            }
        });
    }

    @Override
    protected int[] getObserverActions() {
        // No observer actions are registered, and the notification callback below does nothing.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int what, Object data, int status) {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        // Each lifecycle method passes the same event to aMapView before calling the superclass.
        aMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        aMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        aMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        aMapView.onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        aMapView.onRestart();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        aMapView.onStop();
        super.onStop();
    }

    private void showFuelInfo(float distance) {

        // With a toll of "30", 12.5 km, fuelCosts 2 and otherCosts 0.4, fuel is 25, other costs
        // are 5 and the total is 25 + 5 + 30 = 60.
        tvHighSpeedFee.setText(String.format("¥%s", StringUtil.floatFrom(highSpeedFee)));
        // Detail lines show the rate and the distance, as in "2/公里*12.5公里", next to the product of
        // the two.
        tvFuelCostsDetail.setText(String.format("%s/公里*%s公里", parameterBean.fuelCosts, StringUtil.floatFrom(distance)));
        float oilRoad = distance * parameterBean.fuelCosts;
        tvFuelCosts.setText(String.format("¥%s", StringUtil.floatFrom(oilRoad)));
        tvOtherCostsDetail.setText(String.format("%s/公里*%s公里", parameterBean.otherCosts, StringUtil.floatFrom(distance)));
        float other = distance * parameterBean.otherCosts;
        tvOtherCosts.setText(String.format("¥%s", StringUtil.floatFrom(other)));

        // The total is the sum of the two distance-based costs and the toll of the route last
        // drawn.
        float total = oilRoad + other + highSpeedFee;
        tvTotalCost.setText(String.format("¥%s", StringUtil.floatFrom(total)));
    }
}
