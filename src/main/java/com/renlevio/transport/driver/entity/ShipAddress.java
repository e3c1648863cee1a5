/*
 * Holds one address entry, with its coordinates and contact details, all as Strings, and carries
 * it through Parcel. The Parcel constructor reads the ten fields in the order writeToParcel writes
 * them, and CREATOR is how the framework rebuilds an instance. Two getters substitute display
 * defaults for empty values, while every other getter returns the raw field.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.StringUtil;

/**
 * Has only a Parcel constructor, so instances come from unparceling. lon and lat are kept as
 * Strings and never parsed here.
 */
public class ShipAddress implements Parcelable {

    private String provinceName;
    private String cityName;
    private String areaName;
    private String address;
    private String lon;
    private String lat;
    private String personName;
    private String personCellphone;
    private String operationTime;
    private String timeScope;

    /**
     * Read order must match writeToParcel field for field, since Parcel stores no names.
     */
    public ShipAddress(Parcel in) {
        provinceName = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        address = in.readString();
        lon = in.readString();
        lat = in.readString();
        personName = in.readString();
        personCellphone = in.readString();
        operationTime = in.readString();
        timeScope = in.readString();
    }

    public static final Creator<ShipAddress> CREATOR = new Creator<ShipAddress>() {
        @Override
        public ShipAddress createFromParcel(Parcel in) {
            return new ShipAddress(in);
        }

        @Override
        public ShipAddress[] newArray(int size) {
            return new ShipAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(areaName);
        dest.writeString(address);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(personName);
        dest.writeString(personCellphone);
        dest.writeString(operationTime);
        dest.writeString(timeScope);
    }

    /**
     * When StringUtil.isEmpty reports the field empty, returns an empty string instead, so callers
     * get a String they can concatenate without their own check. The stored field is not changed
     * and is still parceled as it is.
     */
    public String getAddress() {
        if (StringUtil.isEmpty(address)) {
            return "";
        }else{
            return address;
        }
    }

    public String getAreaName() { return areaName; }

    public String getCityName() { return cityName; }

    public String getLat() { return lat; }

    public String getLon() { return lon; }

    /**
     * Returns the placeholder "--" when StringUtil.isEmpty reports the field empty, unlike
     * getAddress, which returns "". An unset time therefore yields a dash marker while an unset
     * address yields nothing.
     */
    public String getOperationTime() {
        if (StringUtil.isEmpty(operationTime)) {
            return "--";
        }else{
            return operationTime;
        }
    }

    /**
     * This and the remaining plain getters return the stored value unchanged, null included.
     */
    public String getPersonCellphone() { return personCellphone; }

    public String getPersonName() { return personName; }

    public String getProvinceName() { return provinceName; }

    public String getTimeScope() { return timeScope; }

    public void setAddress(String address) { this.address = address; }

    public void setAreaName(String areaName) { this.areaName = areaName; }

    public void setCityName(String cityName) { this.cityName = cityName; }

    public void setLat(String lat) { this.lat = lat; }

    public void setLon(String lon) { this.lon = lon; }

    public void setOperationTime(String operationTime) { this.operationTime = operationTime; }

    public void setPersonCellphone(String personCellphone) { this.personCellphone = personCellphone; }

    public void setPersonName(String personName) { this.personName = personName; }

    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }

    public void setTimeScope(String timeScope) { this.timeScope = timeScope; }
}
