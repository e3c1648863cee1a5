/*
 * Wraps a map place in one mutable object: search results come in through create, other places
 * through the constructor, and the region names and codes are filled in afterwards through
 * setters, so they stay null until a caller sets them.
 */
package com.renlevio.transport.base.bean;

import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A place from a map search or a reverse geocode: title, address (snippet), position and phone
 * numbers (tel, several separated by ';'), plus the region it lies in.
 */
public class MyPoiItem {

    private String id;
    private LatLng latLonPoint;
    private String title;
    private String snippet;
    private String tel;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String adName;
    private String adCode;

    public MyPoiItem(String id, LatLng latLonPoint, String title, String snippet) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    /**
     * Copies id, position, title, the result's address as the snippet, and the phone text; the
     * region fields are not set here.
     */
    public static MyPoiItem create(SearchResultObject.SearchResultData data) {
        MyPoiItem item = new MyPoiItem(data.id, data.latLng, data.title, data.address);
        item.tel = data.tel;
        return item;
    }

    public String getId() {
        return id;
    }

    public LatLng getLatLonPoint() {
        return latLonPoint;
    }

    /**
     * Protected so a subclass can set the point after construction; Tip uses it when rebuilding
     * itself from a Parcel.
     */
    protected void setLatLonPoint(LatLng latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTel() {
        return tel;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Unlike the other region fields, Tip also sets this one, from suggestion data and when read
     * back from a Parcel.
     */
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
