package com.renlevio.transport.base.bean;

import com.tencent.map.geolocation.TencentLocation;

/**
 * The last location fix, stored as JSON by LocationUtils. lastTime is when it was taken, in
 * milliseconds.
 */
public class LocationBean {

    private double lat;
    private double lon;
    private String province;
    private String city;
    private String district;
    private String adcode;// 区县代码
    private String address;
    private long lastTime;

    public LocationBean() {
    }

    /**
     * Copies a fix; the time is the fix's own, or now when it carries none.
     */
    public static LocationBean fromAmapLocation(TencentLocation location) {
        LocationBean bean = new LocationBean();
        bean.lat = location.getLatitude();
        bean.lon = location.getLongitude();
        bean.province = location.getProvince();
        bean.city = location.getCity();
        bean.district = location.getDistrict();
        bean.adcode = location.getadCode();
        bean.address = location.getAddress();
        bean.lastTime = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        return bean;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public long getLastTime() {
        return lastTime;
    }
}
