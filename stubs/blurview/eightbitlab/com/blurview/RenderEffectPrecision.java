// Stand-in for the BlurView library (eightbitlab.com.blurview): only what this app calls.
package eightbitlab.com.blurview;

public enum RenderEffectPrecision {
    EXACT, DOWNSCALED
}
