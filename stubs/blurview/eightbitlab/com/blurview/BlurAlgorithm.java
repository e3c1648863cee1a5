// Stand-in for the BlurView library (eightbitlab.com.blurview): only what this app calls.
package eightbitlab.com.blurview;

/**
 * A way of blurring; the stand-ins blur nothing.
 */
public interface BlurAlgorithm {
}
