/*
 * Shows one vehicle's recorded trip for a chosen date on a Tencent map and lets the driver
 * navigate to its points. The plate number and date arrive as intent extras, and a track-detail
 * request goes out through TrackQueryLogic. The result comes back in onReceiverNotify, which
 * stores it in trackBean and calls fillData to redraw the route, the start and end markers and the
 * summary text. Park markers and the park panel are toggled on top of that drawing. The shared
 * fields trackBean, startPoint, endPoint and the marker lists feed the navigation and route
 * buttons.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ATTrackMap extends BaseActivity {

    /**
     * Map view whose lifecycle callbacks are forwarded from this activity; aMap is the map taken
     * from it in initView.
     */
    private MapView aMapView;
    private TencentMap aMap;
    private TextView tvDate, tvStartCity, tvStartAddress, tvEndCity, tvEndAddress, tvMileage, tvDuration, tvSpeed;
    private TextView tvRouteDistance, tvDistance;

    private ShapeLinearLayout btnRecord;
    private View btnNav, btnRoute;

    private TextView tvParkCount;
    private View ivClosePark;

    private ConstraintLayout layoutBottom;

    /**
     * Park detail panel, shown in place of layoutBottom while a park point is selected; the two
     * swap back when ivClosePark is clicked.
     */
    private View layoutPark;
    private TextView tvParkDistance, tvParkAddress, tvParkInfo;

    private TextView tvPlateNumber;

    /**
     * Puts the plate number under the "data" extra and the date under "type"; initData reads these
     * same keys, so both must change together.
     */
    public static void start(Context context, String plateNumber, String dateTime) {
        Intent intent = new Intent(context, ATTrackMap.class);
        intent.putExtra("data", plateNumber);
        intent.putExtra("type", dateTime);
        context.startActivity(intent);
    }

    private TrackQueryLogic trackQueryLogic = new TrackQueryLogic();

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        aMapView = findViewById(com.renlevio.transport.base.R.id.aMapView);
        // The map is taken from the view only once; the my-location layer, its button and the zoom
        // controls are all turned off so the map shows only what this screen draws.
        if (aMap == null) {
            aMap = aMapView.getMap();
        }
        aMap.setMyLocationEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        UiSettings uiSettings = aMap.getUiSettings();
        if (uiSettings != null) {
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        }
        aMap.setMyLocationStyle(myLocationStyle);
        tvDate = findViewById(R.id.tvDate);
        btnRecord = findViewById(R.id.btnRecord);
        tvParkCount = findViewById(R.id.tvParkCount);
        ivClosePark = findViewById(R.id.ivClosePark);
        layoutPark = findViewById(R.id.layoutPark);
        layoutBottom = findViewById(R.id.layoutBottom);
        tvPlateNumber = findViewById(R.id.tvPlateNumber);
        tvStartCity = findViewById(R.id.tv_start_city);
        tvStartAddress = findViewById(R.id.tv_start_address);
        tvEndCity = findViewById(R.id.tv_end_city);
        tvEndAddress = findViewById(R.id.tv_end_address);
        tvMileage = findViewById(R.id.tvMileage);
        tvDuration = findViewById(R.id.tvDuration);
        tvSpeed = findViewById(R.id.tvSpeed);

        btnNav = findViewById(R.id.btnNav);
        tvDistance = findViewById(R.id.tvDistance);

        btnRoute = findViewById(R.id.btnRoute);
        tvRouteDistance = findViewById(R.id.tvRouteDistance);

        tvParkAddress = findViewById(R.id.tvParkAddress);
        tvParkInfo = findViewById(R.id.tvParkInfo);
        tvParkDistance = findViewById(R.id.tvParkDistance);

        // Closing the park panel restores the summary panel and removes every park marker;
        // fillData and showPark() trigger this same listener through performClick.
        ivClosePark.setOnClickListener(v -> {
            layoutPark.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.VISIBLE);
            removePark();
        });

        //停车业务
        findViewById(R.id.btnPark).setOnClickListener(v -> {
            showPark();
        });

        //选择日期
        tvDate.setOnClickListener(v -> {
            // The calendar dialog gets the current plate number; a date already paid for loads its
            // track directly, while an unpaid one goes to the cashier screen.
            new CalendarSingleDialog.Builder(this, plateNumber).setCallback(new ActivitySimpleCallBack<SelectItemBean>() {
                @Override
                public void onCallBack(SelectItemBean bean) {
                    List<SelectItemBean> list = new ArrayList<>();
                    list.add(bean);
                    if (bean.isHasBuy()) {
                        getDetail(bean.getDate());
                    } else {
                        // The list holds this same bean object, so reformatting its date from
                        // yyyy-MM-dd to yyyy.MM.dd here also changes what the cashier screen
                        // receives.
                        bean.setDate(TimeUtil.formatTime(TimeUtil.parseTime(bean.getDate(), "yyyy-MM-dd"), "yyyy.MM.dd"));
                        //支付
                        startActivity(new Intent(ATTrackMap.this, CashierActivity.class)
                                .putExtra("truckPlateNumber", plateNumber)
                                .putExtra("selectedDate", (Serializable) list));
                    }
                }
            }).show();
        });

        aMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker locationMarker) {
                /*界定可点击的范围*/
                if (locationMarker.getTag() != null && locationMarker.getTag() instanceof TrackBean.ParkArrayDTO) {
                    showPark((TrackBean.ParkArrayDTO) locationMarker.getTag());
                    return true;
                }
                return false;
            }
        });

        btnNav.setOnClickListener(v -> {
            // startPoint stays null until fillData has drawn a track, so the button does nothing
            // before data arrives.
            if (startPoint != null) {
                showNavDialog(trackBean.startNav(), startPoint);
            }
        });

        btnRoute.setOnClickListener(v -> {
            // Both ends must exist; their address text comes from trackBean's startNav and endNav,
            // and the coordinates are turned into strings by concatenation.
            if (endPoint != null && startPoint != null) {
                ShipAddress from = new ShipAddress();
                from.setLat("" + startPoint.latitude);
                from.setLon("" + startPoint.longitude);
                from.setAddress(trackBean.startNav());
                ShipAddress to = new ShipAddress();
                to.setLat("" + endPoint.latitude);
                to.setLon("" + endPoint.longitude);
                to.setAddress(trackBean.endNav());
                NavUtils.showRoute(ATTrackMap.this, from, to);
            }
        });

        findViewById(R.id.btnParkNav).setOnClickListener(v -> {
            // The tag is the LatLng stored by showPark(dto), so this navigates to the park point
            // currently shown in the panel.
            if (tvParkDistance.getTag() != null && tvParkDistance.getTag() instanceof LatLng) {
                showNavDialog(tvParkAddress.getText().toString(), (LatLng) tvParkDistance.getTag());
            }
        });

        tvPlateNumber.setOnClickListener(v -> {
            new SerSelectTruckDialog.Builder(this).setCallback(new ActivitySimpleCallBack<String>() {
                @Override
                public void onCallBack(String result) {
                    // An empty result sends the user to TrackQueryHomeActivity and closes this
                    // screen; otherwise the chosen plate replaces the current one and its newest
                    // track is requested.
                    if (StringUtil.isEmpty(result)) {
                        //前往添加车辆
                        startActivity(TrackQueryHomeActivity.class);
                        finish();
                    } else {
                        plateNumber = result;
                        tvPlateNumber.setText(plateNumber);
                        getNewestDetail();
                    }
                }
            }).show();
        });

        btnRecord.setOnClickListener(v -> {
            ATTrackHistory.start(ATTrackMap.this, plateNumber);

        });

    }

    /**
     * Menu positions 0 and 1 open the Gaode and Baidu route calls, and any other position opens
     * Tencent guidance, matching the order of the three names passed to setList.
     */
    void showNavDialog(String name, LatLng point) {
        new MenuDialog.Builder(this)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            NavUtils.gaodeRoute(ATTrackMap.this, name, "" + point.latitude, "" + point.longitude);
                        } else if (position == 1) {
                            NavUtils.baiduRoute(ATTrackMap.this, name, "" + point.latitude, "" + point.longitude);
                        } else {
                            NavUtils.tencentGuide(ATTrackMap.this, name, "" + point.latitude, "" + point.longitude);
                        }
                    }
                }).setList(new String[]{"高德地图", "百度地图", "腾讯地图"})
                .show();
    }

    //定位获取当前配送地点与距离
    void startLocation() {
        // The listener removes itself on its first result, so each call yields one update; the
        // boolean is ignored and the last stored location is read instead, and a null location
        // leaves the text unchanged.
        LocationUtils.getInstance(getContext())
                .addLocationListener(new LocationUtils.LocationListener() {
                    @Override
                    public void onLocationResult(boolean b) {
                        LocationUtils.getInstance(getContext())
                                .removeLocationListener(this);
                        //定位
                        LocationBean locationBean = LocationUtils.getLastLocation();
                        if (locationBean == null)
                            return;
                        LatLng currentLatLng = new LatLng(locationBean.getLat(), locationBean.getLon());
                        showDistance(currentLatLng, tvDistance);
                    }
                })
                .startLocation(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both values come from the extras set in start; the date is shown as passed until
        // fillData replaces it with the track's own start date.
        plateNumber = getString("data");
        dateTime = getString("type");
        tvPlateNumber.setText(plateNumber);
        tvDate.setText(dateTime);
        getDetail(dateTime);
    }

    /**
     * State shared by fillData, the park methods and the button handlers; parkMarkerList is null
     * or empty whenever no park markers are on the map, which is how showPark() decides whether to
     * add or remove them.
     */
    private TrackBean trackBean;
    private List<Marker> markerList;
    private LatLng startPoint, endPoint;
    private List<Marker> parkMarkerList;
    private String plateNumber, dateTime;
    private Polyline polyline;

    /**
     * Both detail requests report under ACTION_TRACK_DETAIL, so their results take the same path
     * through onReceiverNotify into fillData; the loading dialog shown here is hidden there on
     * success or on codes 3 and 4.
     */
    void getDetail(String dateTime) {
        showDialog();
        trackQueryLogic.getTrackDetail(multiAction(Actions.TrackQuery.ACTION_TRACK_DETAIL), plateNumber, dateTime);
    }

    void getNewestDetail() {
        showDialog();
        trackQueryLogic.getNewestTrackDetail(multiAction(Actions.TrackQuery.ACTION_TRACK_DETAIL), plateNumber);
    }

    /**
     * Works as a toggle. If park markers exist, they are removed and the panel is closed.
     * Otherwise one marker is added per park entry, all sharing one icon and each tagged with its
     * entry for the marker click handler, and the first entry opens in the panel. With no track or
     * no park entries nothing happens.
     */
    void showPark() {
        if (StringUtil.isListValidate(parkMarkerList)) {
            removePark();
            ivClosePark.performClick();
        } else {
            if (trackBean != null && StringUtil.isListValidate(trackBean.getParkArray())) {
                parkMarkerList = new ArrayList<>();
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ser_park_mark);
                for (int i = 0; i < trackBean.getParkArray().size(); i++) {
                    TrackBean.ParkArrayDTO dto = trackBean.getParkArray().get(i);
                    // Anchored at the bottom centre so the icon's lower edge sits on the park
                    // coordinate.
                    MarkerOptions endOption = new MarkerOptions()
                            .position(new LatLng(dto.getParkLat(), dto.getParkLon()))
                            .anchor(0.5f, 1.0f)
                            .icon(descriptor)
                            .tag(dto)
                            .infoWindowEnable(false);
                    Marker marker = aMap.addMarker(endOption);
                    parkMarkerList.add(marker);
                    if (i == 0) {
                        showPark(dto);
                    }
                }
            }
        }
    }

    void removePark() {
        if (StringUtil.isListValidate(parkMarkerList)) {
            for (int i = 0; i < parkMarkerList.size(); i++) {
                parkMarkerList.get(i).remove();
            }
            // Setting the list to null records that no park markers are shown, which showPark()
            // relies on.
            parkMarkerList = null;
        }
    }

    /**
     * Redraws everything for trackBean only when it has at least one track point; otherwise a
     * no-data toast is shown and the previous drawing stays on the map.
     */
    void fillData() {
        if (trackBean != null && StringUtil.isListValidate(trackBean.getTrackArray())) {
            tvParkCount.setText(String.valueOf(trackBean.getParkSize()));
            tvStartCity.setText(trackBean.startCity());
            tvStartAddress.setText(trackBean.getOrigin());
            tvEndCity.setText(trackBean.endCity());
            tvEndAddress.setText(trackBean.getDestination());
            tvMileage.setText(trackBean.getTravelDistance());
            tvSpeed.setText(trackBean.getHourSpeed());
            tvDuration.setText(trackBean.getDuration());
            tvRouteDistance.setText(trackBean.getMileage());

            // The header date is taken from the track's start time, shortening its yyyy-MM-dd
            // HH:mm:ss form to the yyyy-MM-dd part, so it follows the loaded data even after
            // getNewestDetail.
            long dateTime = TimeUtil.parseTime(trackBean.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            tvDate.setText(TimeUtil.formatTime(dateTime, "yyyy-MM-dd"));

            // Simulating the close click hides the park panel and removes park markers before the
            // new track is drawn.
            ivClosePark.performClick();
            layoutBottom.setVisibility(View.VISIBLE);

            // The previous polyline and start and end markers are removed first so repeated loads
            // do not stack drawings on the map.
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }

            if (StringUtil.isListValidate(parkMarkerList)) {
                for (int i = 0; i < parkMarkerList.size(); i++) {
                    parkMarkerList.get(i).remove();
                }
                parkMarkerList = null;
            }
            if (markerList != null && !markerList.isEmpty()) {
                for (int i = 0; i < markerList.size(); i++) {
                    markerList.get(i).remove();
                }
            }
            startPoint = null;
            endPoint = null;
            markerList = new ArrayList<>();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            List<LatLng> polylineList = new ArrayList<>();
            if (StringUtil.isListValidate(trackBean.getTrackArray())) {
                for (int i = 0; i < trackBean.getTrackArray().size(); i++) {
                    TrackBean.TrackArrayDTO dto = trackBean.getTrackArray().get(i);
                    LatLng point = new LatLng(dto.getLat(), dto.getLon());
                    polylineList.add(point);
                    boundsBuilder.include(point);
                    //起点
                    if (i == 0) {
                        startPoint = point;
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ser_start_marker);
                        MarkerOptions endOption = new MarkerOptions()
                                .position(point)
                                .anchor(0.5f, 0.5f)
                                .icon(descriptor)
                                .infoWindowEnable(false);
                        Marker marker = aMap.addMarker(endOption);
                        markerList.add(marker);
                    }
                    //终点
                    if (i == trackBean.getTrackArray().size() - 1) {
                        endPoint = point;
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ser_end_marker);
                        MarkerOptions endOption = new MarkerOptions()
                                .position(point)
                                .anchor(0.5f, 0.5f)
                                .icon(descriptor)
                                .infoWindowEnable(false);
                        Marker marker = aMap.addMarker(endOption);
                        markerList.add(marker);
                    }
                }
            }
            PolylineOptions polylineOptions = new PolylineOptions()
                    .addAll(polylineList)
                    .width(DensityUtils.dp2px(this, 5))
                    .color(Color.parseColor("#2867E8"));
            polyline = aMap.addPolyline(polylineOptions);
            // The camera is fitted to every track point collected in the bounds, with 20dp of
            // padding.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), DensityUtils.dp2px(this, 20)));

            // The distance shown is from the last stored location to the track's start point.
            showDistance(startPoint, tvDistance);
        } else {
            toast("当前日期无数据");
        }
    }

    /**
     * Computes the straight-line distance between the given point and the last stored location,
     * then divides it by 1000 before formatting, so 2500 becomes 2.5; if either point is missing,
     * a no-location message is shown instead.
     */
    void showDistance(LatLng distance, TextView target) {
        LocationBean locationBean = LocationUtils.getLastLocation();
        if (locationBean == null || distance == null) {
            target.setText("暂无位置信息");
        } else {
            double currentLatitude = distance.latitude;
            double currentLongitude = distance.longitude;
            double showLatitude = locationBean.getLat();
            double showLongitude = locationBean.getLon();
            float dis = NavUtils.calculateLineDistance(currentLatitude, currentLongitude, showLatitude, showLongitude);
            target.setText(StringUtil.formatMoney(dis / 1000f));
        }
    }

    /**
     * Switches to the park panel and fills it with the address, the getParkMains text joined with
     * the getParkBte time shown as MM.dd HH:mm, and the distance from the last stored location.
     * The park LatLng is kept as tvParkDistance's tag for btnParkNav.
     */
    void showPark(TrackBean.ParkArrayDTO dto) {
        layoutBottom.setVisibility(View.GONE);
        layoutPark.setVisibility(View.VISIBLE);
        tvParkAddress.setText(dto.getParkAdr());

        long dateTime = TimeUtil.parseTime(dto.getParkBte(), "yyyy-MM-dd HH:mm:ss");
        String showDate = TimeUtil.formatTime(dateTime, "MM.dd HH:mm");
        tvParkInfo.setText(StringUtil.formatStr("  |  ", new String[]{dto.getParkMains(), showDate + "停车"}));

        LatLng currentLatLng = new LatLng(dto.getParkLat(), dto.getParkLon());
        LocationBean locationBean = LocationUtils.getLastLocation();
        if (locationBean != null) {
            float parkDis = NavUtils.calculateLineDistance(currentLatLng.latitude, currentLatLng.longitude, locationBean.getLat(), locationBean.getLon());
            tvParkDistance.setText(StringUtil.formatMoney(parkDis / 1000f));
        } else {
            tvParkDistance.setText("暂无位置信息");
        }
        tvParkDistance.setTag(currentLatLng);
    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        // code 0 is a successful result, 3 and 4 report a failed request
        if (code == 0) {
            // A success for any other action, or any code besides 0, 3 and 4, leaves the loading
            // dialog showing.
            if (action == Actions.TrackQuery.ACTION_TRACK_DETAIL) {
                hideDialog();
                trackBean = (TrackBean) object;
                fillData();
            }
        } else if (code == 3 || code == 4) {
            hideDialog();
            // The failure object is shown as a short toast through its string form.
            toastShort("" + object);
        }
    }

    @Override
    public void onPause() {
        // Each lifecycle callback here is forwarded to the MapView so its drawing follows the
        // activity's state.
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
    protected boolean isStatusBarDarkFont() {
        return true;
    }


}
