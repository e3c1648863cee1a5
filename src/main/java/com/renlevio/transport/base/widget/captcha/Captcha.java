package com.renlevio.transport.base.widget.captcha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;

import java.util.Random;

/**
 * Slider captcha: a square is cut out of a picture and the user slides the loose piece until it
 * covers the hole. Dropped close enough, {@link CaptchaListener#onAccess(long)} is called with the
 * time the slide took; otherwise {@link CaptchaListener#onFailed(int)} with the number of misses
 * so far, and {@link CaptchaListener#onMaxFailed()} once the limit is reached. The text each
 * callback returns is shown under the picture.
 */
public class Captcha extends LinearLayout {

    /** The piece is moved with a slider under the picture */
    public static final int MODE_BAR = 1;
    /** The piece is dragged on the picture itself */
    public static final int MODE_NONBAR = 2;

    /**
     * Result callbacks; each returns the text to show under the picture (null shows nothing).
     */
    public interface CaptchaListener {

        /** The piece was dropped on the hole, {@code time} ms after the slide began */
        String onAccess(long time);

        /** The piece was dropped elsewhere; {@code failCount} misses so far */
        String onFailed(int failCount);

        /** The number of misses reached the limit; the captcha no longer accepts slides */
        String onMaxFailed();
    }

    private static final int SLIDER_MAX = 1000;

    private final PuzzleView mPuzzleView;
    private final SeekBar mSeekBar;
    private final TextView mMessageView;

    private CaptchaListener mListener;
    private int mMode = MODE_BAR;
    private int mMaxFailedCount = 3;
    private int mFailedCount;
    private long mStartTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mPuzzleView = new PuzzleView(context);
        addView(mPuzzleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(SLIDER_MAX);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        addView(mSeekBar, barParams);

        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setTextColor(ContextCompat.getColor(context, R.color.textcolorSecondary));
        LayoutParams messageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        addView(mMessageView, messageParams);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mPuzzleView.setPieceFraction(progress / (float) SLIDER_MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check();
            }
        });
    }

    /**
     * Picks the picture (a drawable resource) and starts a new round with a new hole.
     */
    public void setBitmap(@DrawableRes int resId) {
        if (mPuzzleView.mLocked) {
            mFailedCount = 0;
        }
        mPuzzleView.setPicture(ContextCompat.getDrawable(getContext(), resId));
        reset();
    }

    /**
     * {@link #MODE_BAR} (slider under the picture) or {@link #MODE_NONBAR} (drag on the picture).
     */
    public void setMode(int mode) {
        mMode = mode;
        mSeekBar.setVisibility(mode == MODE_BAR ? VISIBLE : GONE);
        reset();
    }

    public void setMaxFailedCount(int count) {
        mMaxFailedCount = count;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        mListener = listener;
    }

    private void reset() {
        mSeekBar.setEnabled(true);
        mSeekBar.setProgress(0);
        mPuzzleView.setPieceFraction(0);
    }

    private void check() {
        long time = System.currentTimeMillis() - mStartTime;
        String message;
        if (mPuzzleView.isPieceOnHole()) {
            mPuzzleView.setSolved(true);
            mSeekBar.setEnabled(false);
            message = mListener == null ? null : mListener.onAccess(time);
        } else {
            mFailedCount++;
            if (mFailedCount >= mMaxFailedCount) {
                mSeekBar.setEnabled(false);
                mPuzzleView.setLocked(true);
                message = mListener == null ? null : mListener.onMaxFailed();
            } else {
                // The listener may load a new picture here; otherwise the piece goes back to the
                // start for another try.
                reset();
                message = mListener == null ? null : mListener.onFailed(mFailedCount);
            }
        }
        mMessageView.setText(message);
    }

    /**
     * Draws the picture, the hole and the loose piece.
     */
    private final class PuzzleView extends View {

        private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random mRandom = new Random();
        private final Rect mSrc = new Rect();
        private final RectF mDst = new RectF();

        private Drawable mPicture;
        private Bitmap mBitmap;
        /** Hole position, as fractions of the free width / height */
        private float mHoleX;
        private float mHoleY;
        /** Piece position, as a fraction of the free width */
        private float mPieceFraction;
        private boolean mSolved;
        private boolean mLocked;
        private float mDownX;
        private float mDownFraction;

        PuzzleView(Context context) {
            super(context);
            mHolePaint.setColor(Color.argb(160, 0, 0, 0));
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        void setPicture(Drawable picture) {
            mPicture = picture;
            mHoleX = 0.3f + mRandom.nextFloat() * 0.7f;
            mHoleY = mRandom.nextFloat();
            mSolved = false;
            mLocked = false;
            mBitmap = null;
            invalidate();
        }

        void setPieceFraction(float fraction) {
            mPieceFraction = Math.max(0, Math.min(1, fraction));
            invalidate();
        }

        void setSolved(boolean solved) {
            mSolved = solved;
            invalidate();
        }

        void setLocked(boolean locked) {
            mLocked = locked;
        }

        boolean isPieceOnHole() {
            // Within 3% of the free width counts as a hit.
            return Math.abs(mPieceFraction - mHoleX) < 0.03f;
        }

        private int blockSize() {
            return Math.min(getWidth(), getHeight()) / 4;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Pictures are shown at 2:1.
            setMeasuredDimension(width, resolveSize(width / 2, heightMeasureSpec));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mBitmap = null;
        }

        private Bitmap picture() {
            if (mBitmap == null && mPicture != null && getWidth() > 0 && getHeight() > 0) {
                mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mBitmap);
                mPicture.setBounds(0, 0, getWidth(), getHeight());
                mPicture.draw(canvas);
            }
            return mBitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Bitmap bitmap = picture();
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
            int block = blockSize();
            int holeLeft = (int) (mHoleX * (getWidth() - block));
            int top = (int) (mHoleY * (getHeight() - block));
            if (!mSolved) {
                canvas.drawRect(holeLeft, top, holeLeft + block, top + block, mHolePaint);
            }
            float pieceLeft = mSolved ? holeLeft : mPieceFraction * (getWidth() - block);
            mSrc.set(holeLeft, top, holeLeft + block, top + block);
            mDst.set(pieceLeft, top, pieceLeft + block, top + block);
            canvas.drawBitmap(bitmap, mSrc, mDst, null);
            canvas.drawRect(mDst, mBorderPaint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mMode != MODE_NONBAR || mSolved || mLocked || getWidth() <= blockSize()) {
                return super.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownFraction = mPieceFraction;
                    mStartTime = System.currentTimeMillis();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setPieceFraction(mDownFraction + (event.getX() - mDownX) / (getWidth() - blockSize()));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    check();
                    return true;
                default:
                    return true;
            }
        }
    }
}
