// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars holding a grade; a touch on an enabled bar picks the grade under the finger
 * (never below the minimum) and tells the listener.
 */
public class SimpleRatingBar extends View {

    /**
     * In this stub the bar always has five stars, drawn as a text glyph in two fixed colours. The
     * library's bar takes its star count and star drawables from layout attributes.
     */
    private static final int STAR_COUNT = 5;
    private static final String STAR = "\u2605";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mGrade;
    private float mMinGrade;
    private OnRatingBarChangeListener mListener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getGrade() {
        return mGrade;
    }

    /** Sets the grade (kept between the minimum and five); the listener hears of a change. */
    public void setGrade(float grade) {
        changeGrade(grade, false);
    }

    public void setMinGrade(float minGrade) {
        mMinGrade = minGrade;
        if (mGrade < minGrade) {
            changeGrade(minGrade, false);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    private void changeGrade(float grade, boolean fromUser) {
        grade = Math.max(mMinGrade, Math.min(STAR_COUNT, grade));
        if (grade == mGrade) {
            return;
        }
        mGrade = grade;
        invalidate();
        if (mListener != null) {
            mListener.onRatingChanged(this, grade, fromUser);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float starWidth = (float) getWidth() / STAR_COUNT;
            // This stub rounds up to whole stars only, while the library's bar can also step by
            // half a star.
            changeGrade((float) Math.ceil(event.getX() / starWidth), true);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (STAR_COUNT * 20 * density), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = (float) getWidth() / STAR_COUNT;
        mPaint.setTextSize(Math.min(starWidth, getHeight()));
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            mPaint.setColor(i < mGrade ? Color.rgb(0xFF, 0xB4, 0x00) : Color.rgb(0xDD, 0xDD, 0xDD));
            canvas.drawText(STAR, starWidth * i + starWidth / 2, baseline, mPaint);
        }
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar ratingBar, float grade, boolean fromUser);
    }
}
