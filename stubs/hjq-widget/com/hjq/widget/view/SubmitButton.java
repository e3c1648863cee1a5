// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that can show an outcome: {@link #showSucceed()} and {@link #showError(long)} tint the text
 * green or red (an error goes back to normal after the delay), {@link #reset()} restores it.
 */
public class SubmitButton extends AppCompatButton {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_SUCCEED = 1;
    private static final int STATE_ERROR = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = STATE_NORMAL;
    private ColorStateList mNormalColors;
    private final Runnable mResetRunnable = this::reset;

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showSucceed() {
        setState(STATE_SUCCEED, Color.rgb(0x2E, 0x9E, 0x4F));
    }

    /** Shows the error state for the given time, then returns to normal. */
    public void showError(long delay) {
        setState(STATE_ERROR, Color.RED);
        mHandler.postDelayed(mResetRunnable, delay);
    }

    public void reset() {
        mHandler.removeCallbacks(mResetRunnable);
        if (mState != STATE_NORMAL && mNormalColors != null) {
            setTextColor(mNormalColors);
        }
        mState = STATE_NORMAL;
    }

    private void setState(int state, int color) {
        mHandler.removeCallbacks(mResetRunnable);
        if (mState == STATE_NORMAL) {
            mNormalColors = getTextColors();
        }
        mState = state;
        setTextColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mResetRunnable);
        super.onDetachedFromWindow();
    }
}
