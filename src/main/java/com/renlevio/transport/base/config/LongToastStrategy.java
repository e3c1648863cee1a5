/*
 * Gives the toast library a fixed duration: every text, of any length, stays up for
 * Toast.LENGTH_LONG.
 */
package com.renlevio.transport.base.config;

import android.widget.Toast;

import com.hjq.toast.config.IToastStrategy;

/**
 * Every toast stays long.
 */
public class LongToastStrategy implements IToastStrategy {

    @Override
    public int getDuration(CharSequence text) {
        return Toast.LENGTH_LONG;
    }
}
