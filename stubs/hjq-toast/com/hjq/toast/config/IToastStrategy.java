// Stand-in for the ToastUtils library (com.hjq.toast): only what this app calls.
package com.hjq.toast.config;

import android.app.Application;
import android.widget.Toast;

/** How long a toast stays: ToastUtils asks the strategy for the duration of each text. */
public interface IToastStrategy {

    /** Called when the strategy is installed by ToastUtils.init or ToastUtils.setStrategy. */
    default void registerStrategy(Application application) {
    }

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG; by default long for texts over 20 characters. */
    default int getDuration(CharSequence text) {
        return text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
