package com.renlevio.transport.base.config;

import android.content.Context;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

/**
 * Toast for a success: a green rounded box with white text, centred on screen.
 */
public class SuccessDialogToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        return DialogToastStyle.createTextView(context, 0xE6389E5C);
    }
}
