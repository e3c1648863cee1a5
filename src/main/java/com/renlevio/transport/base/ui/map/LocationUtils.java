/*
 * Wraps the Tencent location SDK as an app-wide singleton that asks for one fresh fix at a time,
 * stores each successful fix through SpUtils and tells registered listeners whether the fix
 * succeeded. The district adcode from that fix drives the region lookups. A region list parsed
 * from the hy_region.json asset is searched for the entry whose region_id matches. That entry's
 * p_region_id gives the parent code: applied once it yields the city, applied again the province.
 * Resolved codes are cached in fields, and onLocationChanged clears them when a new fix reports a
 * different adcode. Static helpers read the stored fix and reach the region list through
 * getInstance.
 */
package com.renlevio.transport.base.ui.map;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.CityModel;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.FileHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位相关
 */
public class LocationUtils implements TencentLocationListener {


    /**
     * SpUtils key that every successful fix is written under and that getLastLocation reads back.
     */
    private static final String MY_LAST_LOCATION = "myLastLocation";
    private Context mContext;
    private static volatile LocationUtils mInstance;
    /**
     * Null until first needed and reset by clearCache.
     */
    private List<CityModel> allCityList;//省市区列表
    private String areaCode;
    private String cityCode;
    private String provinceCode;

    /**
     * Called after each location callback; destory sets it to null, which addLocationListener
     * recreates and onLocationChanged treats as having no listeners.
     */
    private List<LocationListener> locationListenerList=new ArrayList();
    public static LocationBean getLastLocation(){
        return SpUtils.getObject(MY_LAST_LOCATION, LocationBean.class);
    }

    /**
     * 是否需要重新定位 上次定位超过 timeS 秒
     * @return
     */
    public static boolean isNeedLocation(int timeS){
        // Example: timeS 60 gives a 60000 ms threshold, so a fix stored 90 s ago returns true and
        // one stored 30 s ago returns false; with no stored fix the answer is always true.
        LocationBean locationModel=getLastLocation();
        if(locationModel!=null){
            return System.currentTimeMillis()-locationModel.getLastTime()> timeS *1000;
        }
        return true;
    }

    /**
     * 清除缓存的省市区列表
     */
    public void clearCache(){
        allCityList=null;
    }
    private List<CityModel> getAllCityList() {
        // The asset is read and parsed again on every call while the cache is null or empty, so an
        // empty or failed parse is retried next time.
        if(allCityList==null||allCityList.isEmpty()){
            String cityListStr=FileHelper.readAssesFile(BaseApplication.getMyAppContext(),"hy_region.json");
            if(StringUtil.isEmpty(cityListStr)){
                return null;
            }
            try {
               // If parsing throws, allCityList keeps its earlier value (null or empty), and that
               // is what gets returned.
               allCityList= JSON.parseArray(cityListStr,CityModel.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // A copy is returned so callers cannot change the cached list.
        return allCityList==null?null:new ArrayList<>(allCityList);
    }

    /**
     * 获取缓存的省code
     * @return
     */
    public String getProvinceCode(){
        // Each level is derived from the one below it: the area code comes from the stored fix,
        // the city is the parent of the area, and the province is the parent of the city; every
        // value found is kept in its field for later calls.
        if(!TextUtils.isEmpty(provinceCode)){
            return provinceCode;
        }
        if(TextUtils.isEmpty(areaCode)){
            LocationBean locationModel=getLastLocation();
            if(locationModel!=null){
                areaCode=locationModel.getAdcode();
            }
            if(TextUtils.isEmpty(areaCode)){
                return null;
            }
        }
        List<CityModel>allCityList=LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if(!StringUtil.isListValidate(allCityList)){
            return null;
        }
        if(TextUtils.isEmpty(cityCode)){
            //拿市
            for(int i=0;i<allCityList.size();i++){
                CityModel cityModel=allCityList.get(i);
                if(areaCode.equals(cityModel.region_id)){
                    cityCode=cityModel.p_region_id;
                    break;
                }
            }
        }
        // Without a city match no province can be derived, so null is returned and provinceCode
        // stays unset; a city with no matching entry also ends in null below.
        if(TextUtils.isEmpty(cityCode)){
            return null;
        }
        //拿省份
        for(int i=0;i<allCityList.size();i++){
            CityModel cityModel=allCityList.get(i);
            if(cityCode.equals(cityModel.region_id)){
                provinceCode=cityModel.p_region_id;
                break;
            }
        }
        return provinceCode;
    }
    /**
     * 获取缓存的市
     * @return
     */
    public String getCityCode(){
        // Same steps as getProvinceCode, but it stops at the city level.
        if(!TextUtils.isEmpty(cityCode)){
            return cityCode;
        }
        if(TextUtils.isEmpty(areaCode)){
            LocationBean locationModel=getLastLocation();
            if(locationModel!=null){
                areaCode=locationModel.getAdcode();
            }
            if(TextUtils.isEmpty(areaCode)){
                return null;
            }
        }
        List<CityModel>allCityList=LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if(!StringUtil.isListValidate(allCityList)){
            return null;
        }
        if(TextUtils.isEmpty(cityCode)){
            //拿市
            for(int i=0;i<allCityList.size();i++){
                CityModel cityModel=allCityList.get(i);
                if(areaCode.equals(cityModel.region_id)){
                    cityCode=cityModel.p_region_id;
                    break;
                }
            }
        }
        return cityCode;
    }

    /**
     * 获取缓存的地区
     * @return
     */
    public String getAreaCode(){
        // Falls back to the stored fix only when no adcode is cached; with no stored fix the
        // current empty or null field is returned.
        if(!TextUtils.isEmpty(areaCode)){
            return areaCode;
        }
        LocationBean locationModel=getLastLocation();
        if(locationModel!=null){
            areaCode=locationModel.getAdcode();
        }
        return areaCode;
    }
    /**
     * 根据当前对应的区域code获取父类城市代码
     * @param adcode
     * @return
     */
    public static String getCityCodeByAdCode(String adcode){
        // Does a single stateless lookup: the first entry whose region_id equals adcode gives its
        // p_region_id, and nothing is cached. Returns null for empty input, a missing list or no
        // match.
        if(TextUtils.isEmpty(adcode)){
            return null;
        }
        List<CityModel>allCityList=LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if(!StringUtil.isListValidate(allCityList)){
            return null;
        }
        //拿市
        for(int i=0;i<allCityList.size();i++){
            CityModel cityModel=allCityList.get(i);
            if(adcode.equals(cityModel.region_id)){
                return cityModel.p_region_id;
            }
        }
        return null;
    }
    /**
     * 根据当前对应的市级代码获取父类省份代码
     * @param code
     * @return
     */
    public static String getProvinceCodeByCityCode(String code){
        // Same single-step parent lookup as getCityCodeByAdCode.
        if(TextUtils.isEmpty(code)){
            return null;
        }
        List<CityModel>allCityList=LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if(!StringUtil.isListValidate(allCityList)){
            return null;
        }
        //拿省份
        for(int i=0;i<allCityList.size();i++){
            CityModel cityModel=allCityList.get(i);
            if(code.equals(cityModel.region_id)){
                return cityModel.p_region_id;
            }
        }
        return null;
    }

    public static CityBean getLastProvince(){
        LocationBean locationModel=getLastLocation();
        if(locationModel==null){
            return null;
        }
        String provinceCode=LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode();
        // When no province code resolves, one is built from the stored adcode cut by
        // StringUtil.cutString to 2 and followed by "0000"; the name always comes from the stored
        // fix.
        return new CityBean(TextUtils.isEmpty(provinceCode)?StringUtil.cutString(locationModel.getAdcode(),2)+"0000":provinceCode,locationModel.getProvince());
    }
    public static CityBean getLastCity(){
        LocationBean locationModel=getLastLocation();
        if(locationModel==null){
            return null;
        }
        String cityCode=LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode();
        // Same fallback for the city, with a cut to 4 followed by "00".
        return new CityBean(TextUtils.isEmpty(cityCode)?StringUtil.cutString(locationModel.getAdcode(),4)+"00":cityCode,locationModel.getCity());
    }
    public static CityBean getLastArea(){
        LocationBean locationModel=getLastLocation();
        if(locationModel==null){
            return null;
        }
        return new CityBean(locationModel.getAdcode(),locationModel.getDistrict());
    }

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public static LocationUtils getInstance(Context context) {
        // Uses double-checked locking on the volatile mInstance; only the first caller's context
        // is used, and only its application context is kept.
        if (mInstance == null) {
            synchronized (LocationUtils.class) {
                if (mInstance == null) {
                    mInstance = new LocationUtils(context);
                }
            }
        }
        return mInstance;
    }

    private LocationUtils(Context context) {
        mContext = context.getApplicationContext();

    }
    public interface LocationListener{
        void onLocationResult(boolean success);
    }
    /**
     * 添加定位监听
     * @param locationListener
     * @return
     */
    public LocationUtils addLocationListener(LocationListener locationListener){
        // May be null after destory, so it is recreated here; a listener already present is not
        // added twice.
        if(locationListenerList==null){
            locationListenerList=new ArrayList<>();
        }
        if(!locationListenerList.contains(locationListener)){
            locationListenerList.add(locationListener);
        }
        return this;
    }
    public LocationUtils removeLocationListener(LocationListener locationListener){
        if(locationListenerList==null){
            return this;
        }
        locationListenerList.remove(locationListener);
        return this;
    }
    private boolean isStarted=false;
    /**
     * 开始定位
     */
    public LocationUtils startLocation(boolean isTrue){
        // Blocks a second request while one is pending; onLocationChanged clears the flag when the
        // single fix arrives, so the next call can request again.
        if(isStarted){
            return this;
        }
        isStarted=true;

        TencentLocationRequest request = TencentLocationRequest.create()
                //设置定位周期(位置监听器回调周期)为5s
                .setInterval(5000)
                .setAllowGPS(true) // 允许使用GPS
                .setRequestLevel(3);

        // requestSingleFreshLocation produces one callback into onLocationChanged on the main
        // looper.
        TencentLocationManager.getInstance(mContext)
                .requestSingleFreshLocation(request, this, Looper.getMainLooper()//传入Looper.getMainLooper()
                        // 避免在子线程中回调
                );
        return this;
    }
    public void stopLoation(){
        // Only removes updates while a request is pending, and clears the flag so startLocation
        // can run again.
        if(isStarted){
            TencentLocationManager.getInstance(mContext)
                    .removeUpdates(this);
            isStarted=false;
        }
    }

    /**
     * Clears the singleton, so the next getInstance builds a new object with empty caches; this
     * instance keeps no context afterwards.
     */
    public void destory(){
        locationListenerList=null;
        mInstance=null;
        mContext=null;

    }

    @Override
    public void onLocationChanged(TencentLocation location, int errorCode, String reason) {
        // A single fresh request ends with this callback, so the pending flag is cleared first.
        isStarted=false;
        if(location!=null){
            if(errorCode==0){
                //定位成功
                //地址有变化更新
                if (!TextUtils.equals(areaCode, location.getadCode())) {
                    //现在的省市区跟上次存下不同 清除省市县
                    provinceCode = null;
                    // Only a changed adcode clears the cached province and city, so a repeat fix
                    // in the same district keeps them.
                    cityCode = null;
                    areaCode=location.getadCode();
                }
                // Stored on every success, whether or not the adcode changed.
                SpUtils.putObject(MY_LAST_LOCATION, LocationBean.fromAmapLocation(location));
            }else {
                //定位失败
                AppLog.printE("LocationUtils","定位失败：errorCode:"+errorCode+"   reason:"+reason);
            }
        }
        if(locationListenerList==null){
            return;
        }
        // Iterates over a copy so a listener can add or remove itself inside onLocationResult.
        // Success depends only on errorCode, and listeners are called even when location is null.
        List<LocationListener> listeners=new ArrayList<>(locationListenerList);
        for (int i=0;i<listeners.size();i++){
            listeners.get(i).onLocationResult(errorCode==0);
        }
    }

    /**
     * Status changes are ignored.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

}
