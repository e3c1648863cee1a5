/*
 * Draws one outlined strip cut into equal cells and puts a filled dot in the first cells, as many
 * as setPassWordLength last set; the setter clamps the count and calls invalidate so onDraw
 * repaints. Stroke width, dot radius and height are fixed in the constructor from the screen
 * density, and onMeasure asks for that height plus vertical padding while taking the width the
 * parent offers.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;

/**
 * Row of six password boxes; as many boxes as {@link #setPassWordLength(int)} says show a dot.
 * The digits themselves are never drawn.
 */
public class PasswordView extends View {

    /** Number of boxes */
    private static final int PASSWORD_COUNT = 6;

    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDotRadius;
    private final int mBoxHeight;
    private int mPassWordLength;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(ContextCompat.getColor(context, R.color.common_line_color));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(ContextCompat.getColor(context, R.color.textcolorPrimary));
        mDotRadius = 5 * density;
        // 44 dp, for example 132 px at density 3.
        mBoxHeight = (int) (44 * density);
    }

    /**
     * Sets how many digits have been typed; values are clamped to 0..6.
     */
    public void setPassWordLength(int length) {
        // For example 9 becomes 6 and -1 becomes 0, so onDraw never draws more dots than cells.
        mPassWordLength = Math.max(0, Math.min(PASSWORD_COUNT, length));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps the wanted height unless the parent's spec is exact or caps it lower.
        int height = resolveSize(mBoxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rect edge, so insetting by half of it keeps the outline
        // inside the view.
        float half = mStrokePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        mRect.set(left, top, right, bottom);
        canvas.drawRect(mRect, mStrokePaint);

        // For example an inner width of 600 px gives cells 100 px wide, with dividers at 100 to
        // 500 px from left.
        float boxWidth = (right - left) / PASSWORD_COUNT;
        for (int i = 1; i < PASSWORD_COUNT; i++) {
            float x = left + boxWidth * i;
            canvas.drawLine(x, top, x, bottom, mStrokePaint);
        }
        float cy = (top + bottom) / 2;
        for (int i = 0; i < mPassWordLength; i++) {
            canvas.drawCircle(left + boxWidth * i + boxWidth / 2, cy, mDotRadius, mDotPaint);
        }
    }
}
