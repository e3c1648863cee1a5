// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): only what this app calls.
package com.tencent.map.geolocation;

/**
 * A position fix. This stand-in never produces one (every request fails), so callers only
 * see the error codes.
 */
public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_UNKNOWN = 404;

    String getProvider();

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getBearing();

    float getSpeed();

    long getTime();

    String getName();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getStreet();

    String getStreetNo();

    String getCityCode();

    /** Area code of the district, for example "110105". */
    String getadCode();
}
