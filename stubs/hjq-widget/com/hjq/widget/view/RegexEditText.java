// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * EditText that refuses any edit after which the whole text would no longer match the input regex.
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    private Pattern mPattern;

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the regex the text must match; null or empty removes the check. */
    public void setInputRegex(String regex) {
        mPattern = regex == null || regex.isEmpty() ? null : Pattern.compile(regex);
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
        if (mPattern != null && !filters.contains(this)) {
            filters.add(this);
        } else if (mPattern == null) {
            filters.remove(this);
        }
        setFilters(filters.toArray(new InputFilter[0]));
    }

    /** Adds filters after the ones already set, the regex check included. */
    public void addFilters(InputFilter... filters) {
        List<InputFilter> list = new ArrayList<>(Arrays.asList(getFilters()));
        list.addAll(Arrays.asList(filters));
        setFilters(list.toArray(new InputFilter[0]));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mPattern == null) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // An empty text is always allowed, so everything can be deleted.
        if (result.isEmpty() || mPattern.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
