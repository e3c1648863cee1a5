// Stand-in for the BlurView library (eightbitlab.com.blurview): only what this app calls.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

/**
 * Settings chain returned by BlurView.setupWith.
 */
public interface BlurViewFacade {
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);
}
