// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

/**
 * A calendar date; month is 1-based (1 = January).
 */
public class DateEntity {
    private int year;
    private int month;
    private int day;

    public static DateEntity target(int year, int month, int day) {
        DateEntity entity = new DateEntity();
        entity.year = year;
        entity.month = month;
        entity.day = day;
        return entity;
    }

    public static DateEntity today() {
        Calendar c = Calendar.getInstance();
        return target(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Today moved by the given number of years (negative for the past). */
    public static DateEntity yearOnFuture(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return target(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Comparable number yyyymmdd. */
    public long toValue() {
        return year * 10000L + month * 100L + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
