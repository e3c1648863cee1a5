// Stand-in for the umeng module of the AndroidProject template (com.hjq.umeng): only what this app calls.
package com.hjq.umeng;

/** Share callbacks. */
public final class UmengShare {

    private UmengShare() {
    }

    public interface OnShareListener {

        default void onSucceed(Platform platform) {
        }

        default void onError(Platform platform, Throwable t) {
        }

        default void onCancel(Platform platform) {
        }
    }
}
