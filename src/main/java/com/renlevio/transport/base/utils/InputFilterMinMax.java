package com.renlevio.transport.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps typed input of a numeric field within [min, max]: typing or pasting that would make the
 * text a number outside the range, or not a number, is refused. Deleting is always allowed.
 */
public class InputFilterMinMax implements InputFilter {

    private final float min;
    private final float max;

    public InputFilterMinMax(float min, float max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            float value = Float.parseFloat(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // Refuses the insertion; a replaced selection stays as it was.
        return dest.subSequence(dstart, dend);
    }
}
