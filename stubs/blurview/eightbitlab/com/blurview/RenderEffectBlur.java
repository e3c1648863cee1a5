// Stand-in for the BlurView library (eightbitlab.com.blurview): only what this app calls.
package eightbitlab.com.blurview;

/**
 * RenderEffect based blur (API 31+). Blurs nothing here.
 */
public class RenderEffectBlur implements BlurAlgorithm {
    public RenderEffectBlur(BlurView blurView, RenderEffectPrecision precision) {
    }
}
