/*
 * Lets the user pick a place on a Tencent map whose pin stays fixed at the centre of the screen.
 * Each time the camera stops, the centre is stored in previousLocation and reverse-geocoded, the
 * resulting address is put at the top of the nearby list, and the pin does a short bounce. A
 * location source sends a single fresh fix from TencentLocationManager to the map's my-location
 * layer, and that layer recentres the camera. initData turns the my-location layer off and
 * geocodes a fixed address to set the starting view. Typing in the input shows or hides the
 * keyword list and restarts the keyword search from the first page, and each lifecycle callback is
 * forwarded to the MapView.
 */
package com.renlevio.transport.base.ui.map;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.MyPoiItem;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.map.adapter.SearchResultAdapter;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation;

/**
 * Needs initView to run before initData, because aMap, the adapters and both lists are only
 * assigned in initView.
 */
public class ATSelectLocation extends BaseActivity {

    private EditText inputView;
    private MapView aMapView;
    private TencentMap aMap;

    private RecyclerView mListView, mSearchListView;
    private TextView mapInfoView;
    /**
     * Shared by the my-location listener, the camera listener and the reverse-geocode callback. It
     * is changed in place with setters rather than replaced, so a pending callback compares its
     * request point against the latest centre.
     */
    private LatLng previousLocation;

    /**
     * Stays null until the map reports it has loaded, and only then does addMarkerInScreenCenter
     * create it.
     */
    private Marker screenMarker;

    private int pageCount = 10;
    /**
     * Page cursors for the nearby list and the keyword list; firstpage is the value both are reset
     * to, and the load-more listeners skip fetching while a cursor still equals it.
     */
    private int currentPage = 1;
    private int firstpage = 1;
    private int mSearchCurrentPage = 1;

    private SearchParam keyWordQuery,nearByQuery;

    /**
     * Holds the reverse-geocode entry only between its creation and its insertion into mAdapter;
     * it is set to null at the start of each request and again after insertion.
     */
    private MyPoiItem firstItem;
    private SearchResultAdapter mAdapter,mSearchAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.map_activity_select_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inputView = findViewById(R.id.inputView);
        aMapView = findViewById(R.id.aMapView);
        mListView = findViewById(R.id.listView);
        mSearchListView = findViewById(R.id.searchListView);

        // The assignment inside the argument resets the keyword cursor and passes that first page
        // to the search in one step.
        findViewById(R.id.btnSearch).setOnClickListener(v -> {
            keyWordPoiSearch(mSearchCurrentPage = firstpage);
        });
        if (aMap == null) {
            aMap = aMapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        UiSettings mUiSettings = aMap.getUiSettings();
        // The settings are only touched when the map returns a UiSettings object, which avoids a
        // null dereference.
        if (mUiSettings != null) {
            mUiSettings.setLogoScale(0.7f);
            mUiSettings.setMyLocationButtonEnabled(true);

        }
        aMap.setMyLocationStyle(myLocationStyle);
        // Installs the location source and enables the my-location layer; the listener below then
        // receives the fixes that locationListener forwards.
        initLocationSource();
        //定位位置发生变化时，移动地图中心点到定位位置
        aMap.setOnMyLocationChangeListener(new TencentMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // The camera moves on every fix, before the duplicate check, so even an unchanged
                // fix recentres at zoom 16. The address and list refresh happen in the camera
                // listener, not here.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 16));
                // The coordinates are compared as exact doubles. On the first fix previousLocation
                // is created from the fix, so the two setters after it write the same values
                // again.
                if (previousLocation!=null){
                    if (previousLocation.getLatitude()==location.getLatitude()
                     && previousLocation.getLongitude()==location.getLongitude()){
                        Log.d("map","same location, skip refresh");
                        return;
                    }
                }else previousLocation = new LatLng(location.getLatitude(),location.getLongitude());
                previousLocation.setLatitude(location.getLatitude());
                previousLocation.setLongitude(location.getLongitude());
            }
        });


        mAdapter = new SearchResultAdapter();
        mListView.setAdapter(mAdapter);
        mSearchAdapter = new SearchResultAdapter();
        mSearchListView.setAdapter(mSearchAdapter);
        // One decoration instance is shared by both lists, so both draw the same divider drawable.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.common_line));
        mListView.addItemDecoration(decoration);
        mListView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSearchListView.addItemDecoration(decoration);
        mSearchListView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyPoiItem item = mAdapter.getItem(position);

        });
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyPoiItem item = mSearchAdapter.getItem(position);
        });
        mSearchAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While the keyword cursor equals firstpage, a load-more event fetches nothing.
                if (mSearchCurrentPage != firstpage) {
                    keyWordPoiSearch(mSearchCurrentPage);
                }
            }
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (currentPage != firstpage) {
                nearByPoiSearch(currentPage);
            }
        });
        // The pin is only created once the map has loaded; a bounce requested before that logs an
        // error instead of animating.
        aMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();

            }
        });
        aMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // Stores the new centre, starts the reverse geocode and nearby search for it, then
                // bounces the pin.
                if (previousLocation==null){
                    previousLocation = new LatLng(cameraPosition.target.latitude,
                            cameraPosition.target.longitude);
                }
                previousLocation.setLatitude(cameraPosition.target.latitude);
                previousLocation.setLongitude(cameraPosition.target.longitude);
                getLocationByPoint();

                startJumpAnimation();
            }
        });
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The text is trimmed, so whitespace alone counts as empty and hides the list. In
                // either case the old results are cleared and the search restarts at page one,
                // even when the text is empty.
                if (StringUtil.isEmpty(inputView.getText().toString().trim())) {
                    mSearchListView.setVisibility(View.GONE);
                } else mSearchListView.setVisibility(View.VISIBLE);
                mSearchAdapter.setList(null);
                mSearchCurrentPage = firstpage;
                keyWordPoiSearch(firstpage);
            }
        });
    }


    /**
     * 激活定位
     */
    void initLocationSource() {
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // Keeps the map's callback so locationListener can forward to it, then asks for a
                // single fresh fix delivered on the main looper, so each activation yields at most
                // one fix.
                ATSelectLocation.this.onLocationChangedListener = onLocationChangedListener;
                TencentLocationRequest request = TencentLocationRequest.create();
                TencentLocationManager locationManager =
                        TencentLocationManager.getInstance(ATSelectLocation.this);
                locationManager.requestSingleFreshLocation(request, locationListener, Looper.getMainLooper());
            }

            @Override
            public void deactivate() {
                // Clearing the callback makes locationListener ignore any fix that arrives after
                // deactivation, and removeUpdates detaches the listener from the manager.
                onLocationChangedListener = null;
                TencentLocationManager locationManager =
                        TencentLocationManager.getInstance(ATSelectLocation.this);
                locationManager.removeUpdates(locationListener);
            }
        });
        aMap.setMyLocationEnabled(true);
    }
    TencentSearch geocoderSearch;
    private void getLocationByPoint(){
        // Clearing the list first means the reverse-geocode entry, inserted at index 0, ends up
        // above the nearby rows for the new centre.
        firstItem =null;
        mAdapter.setList(null);
        if (geocoderSearch==null){
            geocoderSearch = new TencentSearch(this);
        }
        if (geocoderSearch==null) return;
        // A separate copy of the centre, because previousLocation is changed in place by later
        // camera moves and the callback needs the point this request was made for.
        final LatLng requestLocation = new LatLng(previousLocation.getLatitude(), previousLocation.getLongitude());
        Geo2AddressParam param = new Geo2AddressParam(requestLocation);
        // Asks the reverse geocoder not to return its list of points of interest, since only the
        // address and the ad_info fields are used.
        param.getPoi(false);
        geocoderSearch.geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Object o) {
                if (o==null) return;
                // Drops stale replies. For example, the camera stops at A and a request goes out,
                // then the user drags to B, which writes B into previousLocation; when the reply
                // for A arrives, A differs from B and the reply is ignored.
                if (requestLocation.getLatitude() != previousLocation.getLatitude()
                        || requestLocation.getLongitude() != previousLocation.getLongitude()) return;
                Geo2AddressResultObject object = (Geo2AddressResultObject) o;
                if (object!=null &&object.result!=null &&object.result.ad_info!=null){
                    Geo2AddressResultObject.ReverseAddressResult result = object.result;
                    firstItem = new MyPoiItem("regeo", requestLocation, result.address, result.address);
                    firstItem.setAdCode(result.ad_info.adcode);
                    // The city code is derived from the adcode and the province code from that
                    // city code, so this order of steps is required.
                    String cityCode = LocationUtils.getCityCodeByAdCode(result.ad_info.adcode);
                    firstItem.setCityCode(cityCode);
                    String provinceCode = LocationUtils.getProvinceCodeByCityCode(cityCode);
                    firstItem.setProvinceCode(provinceCode);

                    firstItem.setProvinceName(result.ad_info.province);
                    // When the reverse geocode gives no city name, the district name is used as
                    // the city name.
                    if (StringUtil.isEmpty(result.ad_info.city)) {
                        firstItem.setCityName(result.ad_info.district);
                    } else {
                        firstItem.setCityName(result.ad_info.city);
                    }
                    firstItem.setAdName(result.ad_info.district);
                    // Load-more is turned off for a list that does not fill the page before the
                    // entry is inserted.
                    mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                    mAdapter.addData(0, firstItem);
                    firstItem = null;
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
        // Runs right after the reverse-geocode request is sent, not when it answers, and resets
        // the nearby cursor to the first page.
        nearByPoiSearch(currentPage = firstpage);
    }





    LocationSource.OnLocationChangedListener onLocationChangedListener;
    /**
     * Converts a successful TencentLocation into an android Location carrying provider,
     * coordinates, accuracy and bearing for the map's callback. Fixes with any other error code,
     * or that arrive while no callback is set, are dropped without notice.
     */
    TencentLocationListener locationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
            if (errorCode == TencentLocation.ERROR_OK && onLocationChangedListener != null) {
                Location location = new Location(tencentLocation.getProvider());
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                location.setAccuracy(tencentLocation.getAccuracy());
                location.setBearing(tencentLocation.getBearing());
                onLocationChangedListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    };

    private void keyWordPoiSearch(int page) {

    }

    private void addMarkerInScreenCenter() {
        // The pin is placed at the screen point of the camera target and pinned to that pixel, so
        // it stays at screen centre while the map pans; the 0.5/0.5 anchor centres the icon on
        // that point.
        LatLng latLng = aMap.getCameraPosition().target;
        //在屏幕中心添加Marker
        Point screenPosition = aMap.getProjection()
                .toScreenLocation(latLng);
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromResource(R.drawable.map_purple_pin);
        MarkerOptions markerOptions = new MarkerOptions();
        screenMarker = aMap.addMarker(markerOptions.anchor(0.5f, 0.5f).icon(bitmapDescriptor));
        //固定Marker在屏幕上的位置
        screenMarker.setFixingPoint(screenPosition.x, screenPosition.y);
    }


    private void nearByPoiSearch(int page) {

    }

    public void startJumpAnimation() {

        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            // Screen y grows downward, so subtracting 125 dp picks a point above the pin, and that
            // point becomes the animation target.
            point.y -= DensityUtils.dp2px(this, 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // The curve returns 0 at input 0, 0.5 at 0.5, about 0.067 at 0.75 and 0
                        // again at 1, so the fraction rises to its peak at mid-animation and falls
                        // back to its start value.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            Log.e("amap", "screenMarker is null");
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Turns off the my-location layer that initView enabled, so location fixes stop recentring
        // the camera. It then geocodes a fixed address limited to a region and moves the camera
        // there at zoom 10.
        aMap.setMyLocationEnabled(false);
        Address2GeoParam param = new Address2GeoParam("济南").region("济南市");
        TencentSearch search = new TencentSearch(BaseApplication.getMyAppContext());
        search.address2geo(param, new com.tencent.lbssearch.httpresponse.HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // The instanceof test also rejects null and guards the cast below it.
                if (baseObject!=null && baseObject instanceof Address2GeoResultObject){
                    Address2GeoResultObject addressResult= (Address2GeoResultObject)baseObject;
                    if (addressResult!=null &&addressResult.result!=null &&addressResult.result.latLng!=null){
                        // When this camera move finishes, it triggers the same reverse-geocode and
                        // nearby refresh as a user drag.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(addressResult.result.latLng.latitude, addressResult.result.latLng.longitude),10));

                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
    }


    @Override
    protected int[] getObserverActions() {
        // An empty array, so no observer actions are registered for this screen.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onPause() {
        // The map view is paused before the activity itself; the other lifecycle methods below
        // forward to it in the same way.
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
}
