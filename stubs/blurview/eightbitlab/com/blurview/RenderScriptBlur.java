// Stand-in for the BlurView library (eightbitlab.com.blurview): only what this app calls.
package eightbitlab.com.blurview;

import android.content.Context;

/**
 * RenderScript based blur. Blurs nothing here.
 */
public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
