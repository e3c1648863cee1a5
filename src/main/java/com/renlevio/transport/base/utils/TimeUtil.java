package com.renlevio.transport.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of times with SimpleDateFormat patterns, in the device's time zone.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * e.g. formatTime(millis, "yyyy-MM-dd").
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getCurrentTime(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * Milliseconds of the time, or 0 when it is null or does not match the pattern.
     */
    public static long parseTime(String time, String pattern) {
        if (time == null || pattern == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
