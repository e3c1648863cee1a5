/*
 * Builds the toast view the toast library shows. createView passes a translucent black to
 * createTextView, and SuccessDialogToastStyle calls the same method with its own colour, so both
 * toasts share one size, padding and shape.
 */
package com.renlevio.transport.base.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

/**
 * Toast as a dark rounded box with white text, centred on screen.
 */
public class DialogToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        return createTextView(context, 0xCC000000);
    }

    /**
     * A TextView with a rounded background of the given colour.
     */
    static TextView createTextView(Context context, int backgroundColor) {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = dp(context, 24);
        int padV = dp(context, 14);
        textView.setPadding(padH, padV, padH, padV);
        // Caps the width at four fifths of the screen so long text wraps; on a screen 1080 pixels
        // wide the box is at most 864 pixels wide.
        textView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(context, 8));
        textView.setBackground(background);
        return textView;
    }

    static int dp(Context context, float value) {
        // Converts dp to pixels and truncates: 24 dp at density 2.75 is exactly 66 px, while 14 dp
        // gives 38.5, stored as 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
