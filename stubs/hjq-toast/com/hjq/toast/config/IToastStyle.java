// Stand-in for the ToastUtils library (com.hjq.toast): only what this app calls.
package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Look of a toast. ToastUtils puts the text into the view that createView returns: the view itself
 * when it is a TextView, else its child with id android.R.id.message.
 */
public interface IToastStyle<V extends View> {

    /** Makes the toast's view, or returns null for the plain system toast. */
    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
