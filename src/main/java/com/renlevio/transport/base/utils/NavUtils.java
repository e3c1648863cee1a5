package com.renlevio.transport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.map.geolocation.TencentLocationUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stateless holder of static helpers; the only shared values are the three package-name constants.
 */
public class NavUtils {
    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap"; //高德地图App的包名
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap"; //百度地图App的包名
    public static final String TENCENT_PACKAGENAME = "com.tencent.map"; //腾讯地图App的包名

    /**
     * Shows the one-address menu. The address is read only when an entry is picked, so changes
     * made to it while the dialog is open are seen.
     */
    public static void navDialog(final BaseActivity activity, final ShipAddress address) {
        new MenuDialog.Builder(activity)
                .setListener(new MenuDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        // Positions follow the setList order below: 0 and 1 pick the first two
                        // launchers, and any other position, here 2, falls to tencentGuide.
                        // Reordering the list without changing this chain would open the wrong
                        // app.
                        if (position == 0) {
                            // The four-argument launchers handle empty coordinates themselves, for
                            // example by routing or searching by name alone.
                            gaodeRoute(activity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        } else if (position == 1) {
                            baiduRoute(activity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        } else {
                            tencentGuide(activity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        }
                    }
                })
                .setList(new String[]{"高德地图", "百度地图", "腾讯地图"})
                .show();
    }

    /**
     * Shows the activity's progress dialog and geocodes on the io scheduler. Back on the main
     * thread it hides the dialog and opens the route menu only if both addresses now have lat and
     * lon.
     */
    public static void showRoute(final BaseActivity activity, final ShipAddress startAddress, final ShipAddress endAddress) {
        activity.showDialog();
        getLocation(startAddress, endAddress).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The dialog is hidden before the checks so that it also closes on the
                        // early returns.
                        activity.hideDialog();
                        // Needed because getLocation emits true even when a lookup failed or found
                        // nothing. The start address is checked first, so with both unresolved
                        // only the start-address toast appears.
                        if (StringUtil.isEmpty(startAddress.getLat()) || StringUtil.isEmpty(startAddress.getLon())) {
                            ToastAction.toast("无法识别发货地址");
                            return;
                        }
                        if (StringUtil.isEmpty(endAddress.getLat()) || StringUtil.isEmpty(endAddress.getLon())) {
                            ToastAction.toast("无法识别收货地址");
                            return;
                        }
                        // Reached only when all four coordinates are non-empty, so every launcher
                        // gets coordinates for both ends from here.
                        showDialog(startAddress, endAddress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Hides the progress dialog and shows no message, so an error just closes
                        // the dialog.
                        activity.hideDialog();
                    }
                });
    }

    /**
     * Builds the menu on the activity MyActivityManager reports as top, while the launchers get
     * the application context. Because that context is not an Activity, each launcher adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-Activity
     * context.
     */
    private static void showDialog(final ShipAddress startAddress, final ShipAddress endAddress) {
        new MenuDialog.Builder(MyActivityManager.getInstance().getTopActivity())
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            // startAddress supplies the origin and endAddress the destination,
                            // with getDestinationAddress used as the display name for both ends.
                            gaodeRoute(BaseApplication.getMyAppContext(), startAddress.getDestinationAddress(), startAddress.getLat(), startAddress.getLon(),
                                    endAddress.getDestinationAddress(), endAddress.getLat(), endAddress.getLon());
                        } else if (position == 1) {
                            baiduRoute(BaseApplication.getMyAppContext(), startAddress.getDestinationAddress(), startAddress.getLat(), startAddress.getLon(),
                                    endAddress.getDestinationAddress(), endAddress.getLat(), endAddress.getLon());
                        } else {
                            tencentGuide(BaseApplication.getMyAppContext(), startAddress.getDestinationAddress(), startAddress.getLat(), startAddress.getLon(),
                                    endAddress.getDestinationAddress(), endAddress.getLat(), endAddress.getLon());
                        }
                    }
                })
                .setList(new String[]{"高德地图", "百度地图", "腾讯地图"})
                .show();
    }

    // Geocodes start and end addresses that lack coordinates; always emits true once both are done
    public static Flowable<Boolean> getLocation(final ShipAddress startAddress, final ShipAddress endAddress) {
        // zip takes one item from each source, so it emits once, after both lookups have finished.
        // Its result carries no information, so callers must inspect the mutated addresses
        // instead.
        return Flowable.zip(Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> emitter) throws Throwable {
                // Geocoding runs only when either coordinate is empty. An address with both set
                // passes straight through with its values unchanged.
                if (StringUtil.isEmpty(startAddress.getLat()) || StringUtil.isEmpty(startAddress.getLon())) {
                    Address2GeoParam param = new Address2GeoParam(startAddress.getDestinationAddress());
                    // When the city name is present it is passed as region, narrowing the lookup
                    // to that city.
                    if (!StringUtil.isEmpty(startAddress.getCityName())) {
                        param.region(startAddress.getCityName());
                    }
                    TencentSearch tencentSearch = new TencentSearch(BaseApplication.getMyAppContext());

                    // The request is asynchronous, so the emitter is completed from the listener.
                    // Every path through onSuccess and onFailure emits, because a source that
                    // never emitted would leave the zip, and showRoute's progress dialog, waiting.
                    tencentSearch.address2geo(param, new HttpResponseListener<BaseObject>() {
                        @Override
                        public void onSuccess(int i, BaseObject baseObject) {
                            // A null or unexpected result type is handled like a failed lookup:
                            // the address is left as it was.
                            if (baseObject == null || !(baseObject instanceof Address2GeoResultObject)) {
                                emitter.onNext(true);
                                emitter.onComplete();
                                return;
                            }
                            Address2GeoResultObject resultObject = (Address2GeoResultObject) baseObject;
                            if (resultObject != null && resultObject.result != null && resultObject.result.latLng != null) {
                                // Coordinates are stored back as strings on the ShipAddress the
                                // caller passed in, so showRoute's checks and the launchers read
                                // them from the same objects. For example, a latitude of 30.25
                                // becomes "30.25".
                                startAddress.setLat(String.valueOf(resultObject.result.latLng.latitude));
                                startAddress.setLon(String.valueOf(resultObject.result.latLng.longitude));
                            }
                            emitter.onNext(true);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int i, String s, Throwable throwable) {
                            // Failure is swallowed here. Emitting true keeps the zip going, and
                            // showRoute's empty-coordinate check reports the problem to the user.
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    });
                } else {
                    // Both coordinates are already present, so the source emits at once and the
                    // zip is not held up.
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.DROP), Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> emitter) throws Throwable {
                // Same flow as the start source, but writing into endAddress. The two sources
                // touch different objects, so their order of completion does not matter to the
                // zip.
                if (StringUtil.isEmpty(endAddress.getLat()) || StringUtil.isEmpty(endAddress.getLon())) {
                    Address2GeoParam param = new Address2GeoParam(endAddress.getDestinationAddress());
                    if (!StringUtil.isEmpty(endAddress.getCityName())) {
                        param.region(endAddress.getCityName());
                    }
                    new TencentSearch(BaseApplication.getMyAppContext()).address2geo(param, new HttpResponseListener<BaseObject>() {
                        @Override
                        public void onSuccess(int i, BaseObject baseObject) {
                            if (baseObject == null || !(baseObject instanceof Address2GeoResultObject)) {
                                emitter.onNext(true);
                                emitter.onComplete();
                                return;
                            }
                            Address2GeoResultObject resultObject = (Address2GeoResultObject) baseObject;
                            if (resultObject != null && resultObject.result != null && resultObject.result.latLng != null) {
                                endAddress.setLat(String.valueOf(resultObject.result.latLng.latitude));
                                endAddress.setLon(String.valueOf(resultObject.result.latLng.longitude));
                            }
                            emitter.onNext(true);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int i, String s, Throwable throwable) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.DROP), new BiFunction<Boolean, Boolean, Boolean>() {
            // Both inputs are always true, so ignoring them loses nothing.
            @Override
            public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Throwable {
                return true;
            }
        });
    }

    /**
     * Parses the four strings through StringUtil.parseDouble, with 0.0 as the second argument,
     * then casts the double from TencentLocationUtils.distanceBetween to int, dropping the
     * fraction: 1534.87 becomes 1534. Any exception is printed and yields 0, so a result of 0 can
     * mean equal points or an error.
     */
    public static int calculateLineDistance(String sLatitude, String sLongitude, String lat, String lon) {
        try {
            return (int) TencentLocationUtils.distanceBetween(StringUtil.parseDouble(sLatitude, 0.0), StringUtil.parseDouble(sLongitude, 0.0), StringUtil.parseDouble(lat, 0.0), StringUtil.parseDouble(lon, 0.0));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Numeric form of the same calculation: a truncating cast, and 0 on any exception.
     */
    public static int calculateLineDistance(double sLatitude, double sLongitude, double lat, double lon) {
        try {
            return (int) TencentLocationUtils.distanceBetween(sLatitude, sLongitude, lat, lon);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void gaodeRoute(Context context, String sName, String sLatitude, String sLongitude, String name, String lat, String lon) {
        if (isAvilible(context, GAODE_PACKAGENAME)) {
            try {
                String urlString = "amapuri://route/plan/?sourceApplication=" + context.getResources().getString(R.string.app_name);

                if (!StringUtil.isEmpty(sName)) {
                    urlString += "&sname=" + sName;
                }
                // Origin coordinates are added only as a pair; if one is missing, both are left
                // out.
                if (!StringUtil.isEmpty(sLatitude) && !StringUtil.isEmpty(sLongitude)) {
                    urlString += "&slat=" + sLatitude + "&slon=" + sLongitude;
                }

                urlString += "&dname=" + name + "&dlat=" + lat + "&dlon=" + lon + "&t=0&dev=0";
                // Intent.parseUri can throw URISyntaxException, and startActivity throws
                // ActivityNotFoundException when nothing handles the scheme. Both land in the
                // catch below, which treats the app as not installed.
                Intent intent = Intent.parseUri(urlString, 0);
                // An Activity context keeps the map app in the current task. Any other context,
                // such as the application context showDialog passes, needs FLAG_ACTIVITY_NEW_TASK
                // or the launch fails.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("您尚未安装高德地图");
                // Opens the market listing for the package. This launch has its own try because
                // the device may also have no handler for market: URIs; in that case only the
                // stack trace is printed.
                Uri uRi = Uri.parse("market://details?id=" + GAODE_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // Same market fallback as the catch above, used when isAvilible reports the package as
            // missing.
            ToastUtils.show("您尚未安装高德地图");
            Uri uRi = Uri.parse("market://details?id=" + GAODE_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void gaodeRoute(Context context, String name, String lat, String lon) {
        if (isAvilible(context, GAODE_PACKAGENAME)) {
            try {
                String urlString;
                if (!StringUtil.isEmpty(lat) && !StringUtil.isEmpty(lon)) {
                    urlString = "amapuri://route/plan/?sourceApplication=" + context.getResources().getString(R.string.app_name) + "&dname=" + name + "&dlat=" + lat + "&dlon=" + lon + "&t=0&dev=0";
                } else {
                    urlString = "androidamap://keywordNavi?sourceApplication=" + context.getResources().getString(R.string.app_name) + "&keyword=" + name;
                }
                Intent intent = Intent.parseUri(urlString, 0);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("您尚未安装高德地图");
                Uri uRi = Uri.parse("market://details?id=" + GAODE_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ToastUtils.show("您尚未安装高德地图");
            Uri uRi = Uri.parse("market://details?id=" + GAODE_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike baiduRoute and tencentGuide, this always builds a coordinate array and has no
     * name-only branch. Both strings go through StringUtil.parseDouble with 0.0 as the second
     * argument.
     */
    public static void gaodeGuide(Context context, String name, String lat, String lon) {
        gaodeGuide(context, name, new double[]{StringUtil.parseDouble(lat, 0.0), StringUtil.parseDouble(lon, 0.0)});
    }

    /**
     * Opens navigation to one point. destinationLocation is read as [latitude, longitude] and
     * needs at least two entries; a null or short array throws inside the try and ends in the
     * market fallback.
     */
    public static void gaodeGuide(Context context, String name, double[] destinationLocation) {
        if (isAvilible(context, GAODE_PACKAGENAME)) {
            try {
                String uriString;
                uriString = "androidamap://navi?sourceApplication=" + context.getResources().getString(R.string.app_name) + "&poiname=" + name + "&lat=" + destinationLocation[0] + "&lon=" + destinationLocation[1] + "&dev=0";
                Intent intent = Intent.parseUri(uriString, 0);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("您尚未安装高德地图");
                Uri uRi = Uri.parse("market://details?id=" + GAODE_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ToastUtils.show("您尚未安装高德地图");
            Uri uRi = Uri.parse("market://details?id=" + GAODE_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If either coordinate is empty it passes null, so the array overload routes by name only.
     * Otherwise both strings are parsed into a [latitude, longitude] array.
     */
    public static void baiduRoute(Context context, String name, String lat, String lon) {
        if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lon)) {
            baiduRoute(context, name, null);
        } else {
            baiduRoute(context, name, new double[]{StringUtil.parseDouble(lat, 0.0), StringUtil.parseDouble(lon, 0.0)});
        }
    }

    /**
     * With coordinates, first converts the pair through GpsUtils.gcj02_To_Bd09 and writes the
     * result as latlng; with null, the bare name becomes the destination. The mode and src
     * parameters are appended last in both cases.
     */
    public static void baiduRoute(Context context, String name, double[] destinationLocation) {
        if (isAvilible(context, BAIDU_PACKAGENAME)) {
            String uriString;
            try {
                if (destinationLocation == null) {
                    uriString = "baidumap://map/direction?destination=" + name;
                } else {
                    double[] locations = GpsUtils.gcj02_To_Bd09(destinationLocation[0], destinationLocation[1]);
                    uriString = "baidumap://map/direction?destination=name:" + name + "|" + "latlng:" + locations[0] + "," + locations[1];
                }
                // src carries this app's package name, whereas the other launchers send
                // R.string.app_name.
                uriString += "&mode=driving&src=" + context.getPackageName();

                Intent intent = Intent.parseUri(uriString, 0);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("您尚未安装百度地图");
                Uri uRi = Uri.parse("market://details?id=" + BAIDU_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ToastUtils.show("您尚未安装百度地图");
            Uri uRi = Uri.parse("market://details?id=" + BAIDU_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from a mode=driving base and chooses the origin in priority order: name with
     * coordinates, name alone, then coordinates alone; with none of these, no origin is added. The
     * coordinate branches replace the whole string instead of appending, which keeps the base only
     * because nothing has been appended to it yet.
     */
    public static void baiduRoute(Context context, String sName, String sLatitude, String sLongitude, String name, String lat, String lon) {
        if (isAvilible(context, BAIDU_PACKAGENAME)) {

            try {
                String urlString = "baidumap://map/direction?mode=driving";
                if (!(StringUtil.isEmpty(sName)) && !StringUtil.isEmpty(sLatitude) && !StringUtil.isEmpty(sLongitude)) {
                    // Every coordinate pair in a baidumap URI passes through
                    // GpsUtils.gcj02_To_Bd09 first, while the other launchers send coordinates as
                    // given.
                    double[] locations = GpsUtils.gcj02_To_Bd09(StringUtil.parseDouble(sLatitude, 0.0), StringUtil.parseDouble(sLongitude, 0.0));
                    urlString = "baidumap://map/direction?mode=driving&origin=name:" + sName + "|latlng:" + locations[0] + "," + locations[1];
                } else if (!(StringUtil.isEmpty(sName))) {
                    urlString += "&origin=" + sName;
                } else if (!(StringUtil.isEmpty(sLatitude)) && !StringUtil.isEmpty(sLongitude)) {
                    double[] locations = GpsUtils.gcj02_To_Bd09(StringUtil.parseDouble(sLatitude, 0.0), StringUtil.parseDouble(sLongitude, 0.0));
                    urlString = "baidumap://map/direction?mode=driving&origin=name:" + sName + "|latlng:" + locations[0] + "," + locations[1];
                }

                if (!(StringUtil.isEmpty(lat)) && !StringUtil.isEmpty(lon)) {
                    double[] locations = GpsUtils.gcj02_To_Bd09(StringUtil.parseDouble(lat, 0.0), StringUtil.parseDouble(lon, 0.0));
                    urlString += "&destination=name:" + name + "|latlng:" + locations[0] + "," + locations[1];
                } else {
                    urlString += "&destination=" + name;
                }
                urlString += "&src=" + context.getPackageName();
                Intent intent = Intent.parseUri(urlString, 0);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("您尚未安装百度地图");
                Uri uRi = Uri.parse("market://details?id=" + BAIDU_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ToastUtils.show("您尚未安装百度地图");
            Uri uRi = Uri.parse("market://details?id=" + BAIDU_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same split as the four-argument baiduRoute: either coordinate empty means a name-only route;
     * otherwise both are parsed into an array.
     */
    public static void tencentGuide(Context context, String name, String lat, String lon) {
        if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lon)) {
            tencentGuide(context, name, null);
        } else {
            tencentGuide(context, name, new double[]{StringUtil.parseDouble(lat, 0.0), StringUtil.parseDouble(lon, 0.0)});
        }
    }

    public static void tencentGuide(Context context, String name, double[] destinationLocation) {
        String uriString = "qqmap://map/routeplan?type=drive&from=&fromcoord=CurrentLocation&to=" + name;
        if (destinationLocation != null) {
            uriString += "&tocoord=" + destinationLocation[0] + "," + destinationLocation[1];
        }
        uriString += "&policy=1&referer=" + context.getResources().getString(R.string.app_name);
        if (isAvilible(context, TENCENT_PACKAGENAME)) {
            try {
                Intent intent = Intent.parseUri(uriString, 0);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                // As in the other launchers, a parse or launch failure is reported as not
                // installed and the market page for this package is opened.
                e.printStackTrace();
                ToastUtils.show("您尚未安装腾讯地图");
                Uri uRi = Uri.parse("market://details?id=" + TENCENT_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ToastUtils.show("您尚未安装腾讯地图");
            Uri uRi = Uri.parse("market://details?id=" + TENCENT_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void tencentGuide(Context context, String sName, String sLatitude, String sLongitude, String name, String lat, String lon) {
        String uriString = "qqmap://map/routeplan?type=drive";

        if (!(StringUtil.isEmpty(sName))) {
            uriString += "&from=" + sName;
        }
        if (!(StringUtil.isEmpty(sLatitude)) && !StringUtil.isEmpty(sLongitude)) {
            uriString += "&fromcoord=" + sLatitude + "," + sLongitude;
        }
        if (!(StringUtil.isEmpty(name))) {
            uriString += "&to=" + name;
        }

        if (!(StringUtil.isEmpty(lat)) && !StringUtil.isEmpty(lon)) {
            uriString += "&tocoord=" + lat + "," + lon;
        }
        uriString += "&policy=1&referer=" + context.getResources().getString(R.string.app_name);
        if (isAvilible(context, TENCENT_PACKAGENAME)) {
            try {
                Intent intent = Intent.parseUri(uriString, 0);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("您尚未安装腾讯地图");
                Uri uRi = Uri.parse("market://details?id=" + TENCENT_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // Market fallback for when isAvilible reports the package as missing, matching the
            // catch above.
            ToastUtils.show("您尚未安装腾讯地图");
            Uri uRi = Uri.parse("market://details?id=" + TENCENT_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uRi);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Always reports the app as installed; a failed launch falls back to the market page
    public static boolean isAvilible(Context context, String packageName) {
        return true;
    }

}
