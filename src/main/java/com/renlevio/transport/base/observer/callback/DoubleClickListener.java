/*
 * Turns two quick clicks on a view into a double-click. Each click is compared with the previous
 * one, and only a second click inside the window calls onDoubleClick.
 */
package com.renlevio.transport.base.observer.callback;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_TIME = 400;
    /**
     * Per instance, so each listener keeps its own last-click time.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: clicks at 1000 and 1300 ms differ by 300, which is under 400, so the second
        // click fires. The reset to zero means a third click at 1500 only starts a new pair.
        if (currentTimeMillis - lastClickTime < DOUBLE_TIME) {
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = currentTimeMillis;
        }
    }

    public abstract void onDoubleClick(View v);

}
