// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: finger strokes are drawn as lines and can be cleared or saved as a PNG file.
 */
public class LinePathView extends View {

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBackColor = Color.TRANSPARENT;
    private boolean mTouched;
    private float mLastX;
    private float mLastY;
    private OnDrawListener mListener;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(10);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mListener = listener;
    }

    public void setBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setPaintWidth(int width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    public void clear() {
        mPath.reset();
        mTouched = false;
        invalidate();
        if (mListener != null) {
            mListener.onClear();
        }
    }

    /**
     * Writes the strokes, on the background colour, to a PNG file. With clearBlank the picture is cut
     * to the strokes plus blank pixels on each side.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        if (getWidth() <= 0 || getHeight() <= 0) {
            throw new IOException("The view has no size yet");
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBackColor);
        canvas.drawPath(mPath, mPaint);
        if (clearBlank && mTouched) {
            RectF bounds = new RectF();
            mPath.computeBounds(bounds, true);
            int left = Math.max(0, (int) bounds.left - blank);
            int top = Math.max(0, (int) bounds.top - blank);
            int right = Math.min(getWidth(), (int) Math.ceil(bounds.right) + blank);
            int bottom = Math.min(getHeight(), (int) Math.ceil(bounds.bottom) + blank);
            if (right > left && bottom > top) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + path);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mTouched) {
                    mTouched = true;
                    if (mListener != null) {
                        mListener.onDrawStart();
                    }
                }
                mPath.moveTo(x, y);
                // A dot for a tap without a move.
                mPath.lineTo(x + 0.1f, y + 0.1f);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBackColor);
        canvas.drawPath(mPath, mPaint);
    }

    public interface OnDrawListener {

        /** The first stroke after a clear has begun. */
        void onDrawStart();

        /** The pad has been cleared. */
        void onClear();
    }
}
