/*
 * Returns no view of its own from createView and places the toast at the bottom centre, lifted 200
 * from the bottom edge.
 */
package com.renlevio.transport.base.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hjq.toast.config.IToastStyle;

/**
 * The plain system toast, near the bottom of the screen.
 */
public class SystemToastStyle implements IToastStyle<View> {

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        // A raw number, not converted from dp, so the distance looks different on screens of other
        // densities.
        return 200;
    }
}
