// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button that counts down a minute once started: it is disabled meanwhile and shows the
 * seconds left (after the running text, when one is set), then gets its old text back.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CharSequence mRunningText;
    private CharSequence mRecordText;
    private int mCurrentSecond;
    private boolean mRunning;
    private OnCountDownListener mListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Text shown in front of the seconds while counting. */
    public void setRunningText(CharSequence text) {
        mRunningText = text;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    public void start() {
        mHandler.removeCallbacks(this);
        if (!mRunning) {
            mRecordText = getText();
        }
        mRunning = true;
        setEnabled(false);
        mCurrentSecond = TOTAL_SECONDS;
        if (mListener != null) {
            mListener.onCountDownStart();
        }
        run();
    }

    private void stop() {
        mHandler.removeCallbacks(this);
        mRunning = false;
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond <= 0) {
            stop();
            if (mListener != null) {
                mListener.onCountDownOver();
            }
            return;
        }
        setText(mRunningText == null ? mCurrentSecond + "s" : mRunningText + " " + mCurrentSecond + "s");
        mCurrentSecond--;
        mHandler.postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRunning) {
            stop();
        }
        super.onDetachedFromWindow();
    }

    public interface OnCountDownListener {

        void onCountDownStart();

        void onCountDownOver();
    }
}
