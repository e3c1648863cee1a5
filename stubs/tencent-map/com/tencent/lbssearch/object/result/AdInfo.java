// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.result;

/**
 * Administrative area of a place.
 */
public class AdInfo {
    public String adcode;
    public String nation;
    public String province;
    public String city;
    public String district;
}
