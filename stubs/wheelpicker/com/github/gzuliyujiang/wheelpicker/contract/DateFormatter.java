// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Text for the year, month and day wheels of a DateWheelLayout.
 */
public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
