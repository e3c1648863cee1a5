// Stand-in for the Baidu OCR camera UI module (com.baidu.ocr.ui.camera): only what this app calls.
package com.baidu.ocr.ui.camera;

import android.content.Context;

/**
 * Native quality control setup. There is no native library here, so init reports
 * NATIVE_SOLOAD_FAIL through the callback.
 */
public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    private CameraNativeHelper() {
    }

    public static void init(Context context, String token, CameraNativeInitCallback callback) {
        if (callback != null) {
            callback.onError(CameraView.NATIVE_SOLOAD_FAIL,
                    new UnsupportedOperationException("native quality control is not available"));
        }
    }
}
