// Stand-in for the TitleBar library (com.hjq.bar): only what this app calls.
package com.hjq.bar;

import android.view.View;

/** Clicks on the three parts of a TitleBar. */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
