// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): only what this app calls.
package com.tencent.tencentmap.mapsdk.maps;

/**
 * Privacy consent for the map SDK. This app never records consent (there is no setter call), so
 * it reads false.
 */
public final class TencentMapInitializer {
    private TencentMapInitializer() {
    }

    public static boolean getAgreePrivacy() {
        return false;
    }
}
