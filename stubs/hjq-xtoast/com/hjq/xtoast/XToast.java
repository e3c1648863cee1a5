// Stand-in for the XToast library (com.hjq.xtoast): only what this app calls.
package com.hjq.xtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A floating view shown through the WindowManager: in the activity's window when made with an
 * Activity, else as an overlay window (needs the SYSTEM_ALERT_WINDOW permission). It closes
 * itself after the duration, when one is set.
 */
@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {

    /** Click on the toast's content view. */
    public interface OnClickListener<V extends View> {
        void onClick(XToast<?> toast, V view);
    }

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCancelRunnable = this::cancel;
    private View mContentView;
    private int mDuration;
    private boolean mShowing;

    public XToast(Activity activity) {
        this((Context) activity);
        // The activity's window manager fills in the window token.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    public XToast(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.CENTER;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public X setContentView(int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            mParams.width = lp.width;
            mParams.height = lp.height;
        }
        mContentView = view;
        return (X) this;
    }

    /** How long the toast stays, in milliseconds; 0 keeps it until cancel(). */
    public X setDuration(int duration) {
        mDuration = duration;
        return (X) this;
    }

    public X setAnimStyle(int id) {
        mParams.windowAnimations = id;
        return (X) this;
    }

    public X setGravity(int gravity) {
        mParams.gravity = gravity;
        return (X) this;
    }

    public X setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return (X) this;
    }

    public <V extends View> X setOnClickListener(OnClickListener<V> listener) {
        if (mContentView != null) {
            mContentView.setOnClickListener(v -> listener.onClick(this, (V) v));
        }
        return (X) this;
    }

    public <V extends View> V findViewById(int id) {
        return mContentView == null ? null : (V) mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (mContentView == null || mShowing) {
            return;
        }
        try {
            mWindowManager.addView(mContentView, mParams);
            mShowing = true;
        } catch (RuntimeException e) {
            // No window token or no overlay permission: nothing is shown.
            return;
        }
        if (mDuration > 0) {
            mHandler.postDelayed(mCancelRunnable, mDuration);
        }
    }

    public void cancel() {
        mHandler.removeCallbacks(mCancelRunnable);
        if (!mShowing) {
            return;
        }
        mShowing = false;
        try {
            mWindowManager.removeViewImmediate(mContentView);
        } catch (RuntimeException ignored) {
            // Already gone with its window.
        }
    }
}
