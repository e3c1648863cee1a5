// Stand-in for zxing-lite's camera scanner (com.king.zxing): only what this app calls. There is no camera.
package com.king.zxing;

import com.google.zxing.Result;

/** The scanner's camera. It reads a code only when one is handed to it, as a frame would bring it. */
public class CameraScan {

    private final CaptureActivity activity;
    private boolean analyzeImage = true;

    CameraScan(CaptureActivity activity) {
        this.activity = activity;
    }

    /** Whether frames are read for codes; a screen turns it off once it has a code. */
    public CameraScan setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        return this;
    }

    /**
     * A frame that carries this code: passed to the screen's onScanResultCallback while frames
     * are read, else ignored. Returns whether the screen got it.
     */
    public boolean feed(Result result) {
        if (!analyzeImage) {
            return false;
        }
        activity.onScanResultCallback(result);
        return true;
    }
}
