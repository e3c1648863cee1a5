// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels side by side, limited to a range. Turning the year or month wheel
 * refills the wheels to its right (keeping the selected value when it is still in range, or
 * resetting to the first one when reset-on-linkage is on).
 */
public class DateWheelLayout extends LinearLayout {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity startValue = DateEntity.yearOnFuture(-10);
    private DateEntity endValue = DateEntity.yearOnFuture(10);
    private DateFormatter dateFormatter;
    private boolean resetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        // In this stub the attributes reach only LinearLayout, so no wheel setting is read from
        // XML. The library's layout styles its wheels from these attributes.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        yearWheel.setFormatter(item -> dateFormatter == null ? String.valueOf(item) : dateFormatter.formatYear((Integer) item));
        monthWheel.setFormatter(item -> dateFormatter == null ? String.valueOf(item) : dateFormatter.formatMonth((Integer) item));
        dayWheel.setFormatter(item -> dateFormatter == null ? String.valueOf(item) : dateFormatter.formatDay((Integer) item));
        yearWheel.setOnWheelChangedListener(new Linkage() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                fillMonths(resetWhenLinkage ? 0 : getSelectedMonth());
            }
        });
        monthWheel.setOnWheelChangedListener(new Linkage() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                fillDays(resetWhenLinkage ? 0 : getSelectedDay());
            }
        });
        setRange(startValue, endValue, DateEntity.today());
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets the range and selects the default (or the start when it is outside the range). */
    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        if (start == null) {
            start = DateEntity.yearOnFuture(-10);
        }
        if (end == null) {
            end = DateEntity.yearOnFuture(10);
        }
        if (start.toValue() > end.toValue()) {
            DateEntity t = start;
            start = end;
            end = t;
        }
        startValue = start;
        endValue = end;
        DateEntity target = defaultValue;
        if (target == null || target.toValue() < start.toValue() || target.toValue() > end.toValue()) {
            target = start;
        }
        List<Integer> years = new ArrayList<>();
        for (int y = start.getYear(); y <= end.getYear(); y++) {
            years.add(y);
        }
        yearWheel.setData(years);
        yearWheel.setDefaultValue(target.getYear());
        fillMonths(target.getMonth());
        fillDays(target.getDay());
    }

    private void fillMonths(int selectMonth) {
        int year = getSelectedYear();
        int from = year == startValue.getYear() ? startValue.getMonth() : 1;
        int to = year == endValue.getYear() ? endValue.getMonth() : 12;
        monthWheel.setData(range(from, to));
        monthWheel.setDefaultValue(Math.max(from, Math.min(selectMonth, to)));
        fillDays(resetWhenLinkage ? 0 : getSelectedDay());
    }

    private void fillDays(int selectDay) {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int from = 1;
        int to = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == startValue.getYear() && month == startValue.getMonth()) {
            from = startValue.getDay();
        }
        if (year == endValue.getYear() && month == endValue.getMonth()) {
            to = Math.min(to, endValue.getDay());
        }
        dayWheel.setData(range(from, to));
        dayWheel.setDefaultValue(Math.max(from, Math.min(selectDay, to)));
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    public int getSelectedYear() {
        Integer value = yearWheel.getCurrentItem();
        return value == null ? startValue.getYear() : value;
    }

    /** 1-based month. */
    public int getSelectedMonth() {
        Integer value = monthWheel.getCurrentItem();
        return value == null ? 1 : value;
    }

    public int getSelectedDay() {
        Integer value = dayWheel.getCurrentItem();
        return value == null ? 1 : value;
    }

    /** Only year-month-day (0) is supported; the mode is kept for callers. */
    public void setDateMode(int dateMode) {
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        invalidateWheels();
    }

    /** The style resource is not read by this stand-in. */
    public void setStyle(int style) {
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public void setCyclicEnabled(boolean enabled) {
        yearWheel.setCyclicEnabled(enabled);
        monthWheel.setCyclicEnabled(enabled);
        dayWheel.setCyclicEnabled(enabled);
    }

    public void setIndicatorEnabled(boolean enabled) {
        yearWheel.setIndicatorEnabled(enabled);
        monthWheel.setIndicatorEnabled(enabled);
        dayWheel.setIndicatorEnabled(enabled);
    }

    public void setIndicatorColor(int color) {
        yearWheel.setIndicatorColor(color);
        monthWheel.setIndicatorColor(color);
        dayWheel.setIndicatorColor(color);
    }

    public void setIndicatorSize(float size) {
        yearWheel.setIndicatorSize(size);
        monthWheel.setIndicatorSize(size);
        dayWheel.setIndicatorSize(size);
    }

    public void setVisibleItemCount(int count) {
        yearWheel.setVisibleItemCount(count);
        monthWheel.setVisibleItemCount(count);
        dayWheel.setVisibleItemCount(count);
    }

    public void setItemSpace(int space) {
        yearWheel.setItemSpace(space);
        monthWheel.setItemSpace(space);
        dayWheel.setItemSpace(space);
    }

    private void invalidateWheels() {
        yearWheel.invalidate();
        monthWheel.invalidate();
        dayWheel.invalidate();
    }

    /** Listener base: only onWheelSelected matters for linkage. */
    private abstract static class Linkage implements OnWheelChangedListener {
        @Override
        public void onWheelScrolled(WheelView view, int offset) {
        }

        @Override
        public void onWheelScrollStateChanged(WheelView view, int state) {
        }

        @Override
        public void onWheelLoopFinished(WheelView view) {
        }
    }
}
