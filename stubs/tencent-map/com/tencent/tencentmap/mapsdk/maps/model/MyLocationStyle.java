// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): only what this app calls.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * How the my-location dot is drawn; the app uses the defaults and nothing is drawn here.
 */
public class MyLocationStyle {
}
