// Stand-in for the Baidu OCR camera UI module (com.baidu.ocr.ui.camera): only what this app calls.
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Camera preview with native quality control. Here it is an empty FrameLayout; the app uses only
 * the error codes.
 */
public class CameraView extends FrameLayout {
    public static final int NATIVE_SOLOAD_FAIL = 10;
    public static final int NATIVE_AUTH_FAIL = 11;
    public static final int NATIVE_INIT_FAIL = 12;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
