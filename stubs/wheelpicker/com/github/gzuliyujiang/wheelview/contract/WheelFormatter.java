// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelview.contract;

/**
 * Turns a wheel item into the text shown for it.
 */
public interface WheelFormatter {
    String formatItem(Object item);
}
