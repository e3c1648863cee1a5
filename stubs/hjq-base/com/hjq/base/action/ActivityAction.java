// Stand-in for the AndroidProject template base module (com.hjq.base): only what this app calls.
package com.hjq.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What a screen offers to helpers that only hold a reference to it: its context, starting another
 * screen, and the wait dialog.
 */
public interface ActivityAction {

    Context getContext();

    /** Shows the screen's wait dialog. */
    void showDialog();

    /** Hides the screen's wait dialog. */
    void hideDialog();

    void startActivity(Intent intent);

    default void startActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }
}
