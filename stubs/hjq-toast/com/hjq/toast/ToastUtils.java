// Stand-in for the ToastUtils library (com.hjq.toast): only what this app calls.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStrategy;
import com.hjq.toast.config.IToastStyle;

/**
 * Shows texts as android.widget.Toast, in the view of the current style and for the duration the
 * current strategy gives. Safe to call from any thread; the toast is made on the main thread.
 */
public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static IToastStrategy sStrategy = new ToastStrategy();
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        init(application, sStyle);
    }

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
        sStrategy.registerStrategy(application);
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    public static void setStyle(IToastStyle<?> style) {
        sStyle = style;
    }

    public static IToastStyle<?> getStyle() {
        return sStyle;
    }

    public static void setStrategy(IToastStrategy strategy) {
        sStrategy = strategy != null ? strategy : new ToastStrategy();
        if (sApplication != null) {
            sStrategy.registerStrategy(sApplication);
        }
    }

    public static IToastStrategy getStrategy() {
        return sStrategy;
    }

    public static void show(int id) {
        if (sApplication == null) {
            return;
        }
        try {
            show(sApplication.getResources().getText(id));
        } catch (Exception e) {
            show(String.valueOf(id));
        }
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        // Before init this stub drops the text without a word, unlike ToastUtils, which throws an
        // IllegalStateException when it is used before it is initialized.
        if (sApplication == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    /** Shows only when the app is debuggable. */
    public static void debugShow(Object object) {
        if (sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(object);
        }
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void showNow(CharSequence text) {
        cancel();
        Context context = sApplication;
        Toast toast = Toast.makeText(context, text, sStrategy.getDuration(text));
        IToastStyle<?> style = sStyle;
        if (style != null) {
            View view = style.createView(context);
            if (view != null) {
                TextView message = view instanceof TextView ? (TextView) view
                        : view.findViewById(android.R.id.message);
                if (message != null) {
                    message.setText(text);
                }
                toast.setView(view);
            }
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        }
        sToast = toast;
        toast.show();
    }
}
