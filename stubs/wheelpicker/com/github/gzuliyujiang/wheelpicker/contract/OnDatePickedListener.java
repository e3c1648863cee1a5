// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
