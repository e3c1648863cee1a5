// Stand-in for the CalendarView library (com.haibin.calendarview): only what this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A month grid: six rows of seven day cells (TextViews, week starting on Sunday) showing the
 * day number and its scheme text. Tapping a day selects it: in multi-select mode (once a
 * multi-select listener is set or a day is put) it toggles the day in the selection, otherwise it
 * becomes the single selected day. Days the intercept listener blocks are grey and only report
 * onCalendarInterceptClick.
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    /**
     * This stub sets no date range, so onCalendarOutOfRange is never called; the CalendarView
     * library calls it for days outside its configured range.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelectOutOfRange(Calendar calendar);

        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);

        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    private static final int SELECTED_BACKGROUND = Color.rgb(0xD6, 0xE4, 0xFF);

    private final List<TextView> cells = new ArrayList<>();
    private final TreeSet<Calendar> multiSelected = new TreeSet<>();
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    private boolean multiMode;
    private int shownYear;
    private int shownMonth;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private OnCalendarSelectListener selectListener;
    private OnCalendarMultiSelectListener multiSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
                cell.setOnClickListener(v -> onCellClick((Calendar) v.getTag()));
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                cells.add(cell);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        shownYear = now.get(java.util.Calendar.YEAR);
        shownMonth = now.get(java.util.Calendar.MONTH) + 1;
        render();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes = schemeDate == null ? new HashMap<>() : new HashMap<>(schemeDate);
        render();
    }

    public void scrollToCurrent() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        showMonth(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
    }

    public void scrollToNext() {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    public void scrollToPre() {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    /** Shows the month of the date and, in single-select mode, selects that date. */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        if (!multiMode) {
            Calendar c = day(year, month, day);
            if (!isIntercepted(c)) {
                selected = c;
                render();
                if (selectListener != null) {
                    selectListener.onCalendarSelect(c, false);
                }
            }
        }
    }

    public void clearSingleSelect() {
        selected = null;
        render();
    }

    public void clearMultiSelect() {
        multiSelected.clear();
        render();
    }

    public void putMultiSelect(Calendar... calendars) {
        multiMode = true;
        for (Calendar c : calendars) {
            if (c != null) {
                multiSelected.add(day(c.getYear(), c.getMonth(), c.getDay()));
            }
        }
        render();
    }

    /** The selected days in date order. */
    public List<Calendar> getMultiSelectCalendars() {
        List<Calendar> list = new ArrayList<>();
        for (Calendar c : multiSelected) {
            list.add(withScheme(c));
        }
        return list;
    }

    /** The selected day, or an empty Calendar (year 0) when none is selected. */
    public Calendar getSelectedCalendar() {
        return selected == null ? new Calendar() : withScheme(selected);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Setting this listener also switches the view to multi-select mode here; in the CalendarView
     * library the select mode is chosen separately (setSelectMultiMode and the like), not by
     * setting a listener.
     */
    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
        multiSelectListener = listener;
        multiMode = true;
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        render();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void onCellClick(Calendar c) {
        if (c == null) {
            return;
        }
        c = withScheme(c);
        if (isIntercepted(c)) {
            if (interceptListener != null) {
                interceptListener.onCalendarInterceptClick(c, true);
            }
            return;
        }
        if (multiMode) {
            if (!multiSelected.remove(c)) {
                multiSelected.add(c);
            }
            render();
            if (multiSelectListener != null) {
                // The size limit passed is always Integer.MAX_VALUE and onMultiSelectOutOfSize is
                // never called, unlike the library, which enforces its configured maximum number
                // of selected days.
                multiSelectListener.onCalendarMultiSelect(c, multiSelected.size(), Integer.MAX_VALUE);
            }
        } else {
            selected = c;
            render();
            if (selectListener != null) {
                selectListener.onCalendarSelect(c, true);
            }
        }
    }

    private boolean isIntercepted(Calendar c) {
        return interceptListener != null && interceptListener.onCalendarIntercept(c);
    }

    private Calendar withScheme(Calendar c) {
        Calendar scheme = schemes.get(c.toString());
        Calendar copy = day(c.getYear(), c.getMonth(), c.getDay());
        if (scheme != null) {
            copy.setScheme(scheme.getScheme());
            copy.setSchemeColor(scheme.getSchemeColor());
        }
        return copy;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    /**
     * Redraws one fixed six-by-seven grid whose week starts on Sunday, leaving days of other
     * months blank and not clickable; the library pages between months, can start the week on
     * another day and can show the neighbouring months' days.
     */
    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = cells.get(i);
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackground(null);
                cell.setEnabled(false);
                continue;
            }
            Calendar c = withScheme(day(shownYear, shownMonth, dayOfMonth));
            cell.setTag(c);
            cell.setEnabled(true);
            String text = String.valueOf(dayOfMonth);
            if (c.getScheme() != null) {
                text += "\n" + c.getScheme();
            }
            cell.setText(text);
            boolean blocked = isIntercepted(c);
            cell.setTextColor(blocked ? Color.LTGRAY : (c.getScheme() != null ? c.getSchemeColor() : Color.DKGRAY));
            boolean isSelected = multiMode ? multiSelected.contains(c) : c.equals(selected);
            if (isSelected) {
                cell.setBackgroundColor(SELECTED_BACKGROUND);
            } else {
                cell.setBackground(null);
            }
        }
    }
}
