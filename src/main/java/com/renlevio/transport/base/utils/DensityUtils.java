/*
 * Converts dp to pixels by display density and gives the screen width in pixels.
 */
package com.renlevio.transport.base.utils;

import android.content.Context;

/**
 * dp to pixel conversion and screen size.
 */
public class DensityUtils {

    protected DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5,
        // not 4.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same as dp2px.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
