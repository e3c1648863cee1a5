// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/**
 * One wheel of options.
 */
public class OptionWheelLayout extends LinearLayout {
    private final WheelView wheelView;

    public OptionWheelLayout(Context context) {
        this(context, null);
    }

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        // As in DateWheelLayout, the attributes go only to LinearLayout in this stub. The
        // library's layout also reads its wheel settings from them.
        super(context, attrs);
        setOrientation(VERTICAL);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public void setData(List<?> data) {
        wheelView.setData(data);
    }

    public void setDefaultValue(Object value) {
        wheelView.setDefaultValue(value);
    }

    public void setDefaultPosition(int position) {
        wheelView.setDefaultPosition(position);
    }

    public void setVisibleItemCount(int count) {
        wheelView.setVisibleItemCount(count);
    }

    public void setItemSpace(int space) {
        wheelView.setItemSpace(space);
    }

    public void setIndicatorEnabled(boolean enabled) {
        wheelView.setIndicatorEnabled(enabled);
    }

    public void setIndicatorColor(int color) {
        wheelView.setIndicatorColor(color);
    }

    public void setIndicatorSize(float size) {
        wheelView.setIndicatorSize(size);
    }
}
