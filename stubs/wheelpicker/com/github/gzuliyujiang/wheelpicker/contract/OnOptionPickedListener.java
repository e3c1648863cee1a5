// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
