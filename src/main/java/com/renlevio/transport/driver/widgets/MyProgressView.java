/*
 * Draws a progress track over a rounded-corner image: a stroked line from the current progress x
 * to the right end, with a marker bitmap centred on that x. Progress runs from 0 to 100 and
 * getCurrentProgressX maps it to pixels. setProgressWithAnimation animates from the old value to
 * the new one, updating the shared currentProgress field, notifying the listener and redrawing on
 * each frame. Measure and size changes recompute the x because it depends on width. Only the
 * two-argument constructor reads attributes and loads the bitmap, so the one-argument one draws no
 * marker and a zero-width stroke.
 */
package com.renlevio.transport.driver.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.hjq.widget.view.RoundCornerImageView;
import com.renlevio.transport.driver.R;

import java.text.DecimalFormat;

public class MyProgressView extends RoundCornerImageView {

    private int proressHeight;
    private float mProgress = 0;
    private Paint progressPaint;
    private ValueAnimator progressAnimator;
    private int duration = 1000;
    private int startDelay = 500;
    private float currentProgress;
    private int progressColor = 0xFFF66B12;

    private ProgressListener progressListener;
    private Bitmap bitmap;

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
        getAttr(typedArray);
        init();
    }


    private void getAttr(TypedArray typedArray) {
        // Values are read by position within the ProgressBarView styleable, and recycle must come
        // after the last read.
        progressColor = typedArray.getColor(2, progressColor);
        duration = typedArray.getInteger(0, duration);
        proressHeight = typedArray.getDimensionPixelOffset(4, 0);
        typedArray.recycle();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_progress_point);
    }

    public MyProgressView(Context context) {
        super(context);
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1.绘制进度条前的长条
        initPaint();
        int roundRadius = getRoundRadius();
        // Only the part right of the marker is drawn; at progress 100 both ends are 280 in the
        // example under getCurrentProgressX, so the line has zero length.
        canvas.drawLine(currentProgress, getHeight() / 2, getWidth() - getPaddingRight() - roundRadius, getHeight() / 2, progressPaint);
        //2.绘制进度条
        if (bitmap != null)
            canvas.drawBitmap(bitmap, currentProgress - bitmap.getWidth()/2,
                    getHeight()/2 - bitmap.getHeight()/2, null);
    }

    public int getRoundRadius() {
        // With no height attribute, the radius comes from the content height, e.g. height 40 with
        // 5 padding top and bottom gives 15.
        if (proressHeight == 0) {
            return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        } else {
            return proressHeight / 2;
        }
    }

    private void initPaint() {
        if (progressPaint == null) {
            // Built once on the first draw, so later changes to color or height do not reach the
            // paint.
            progressPaint = getPaint(proressHeight, progressColor, Paint.Style.STROKE);
        }
    }

    private Paint getPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    /**
     * The cast truncates, e.g. 10 dp at density 2.75 gives 27.5 and returns 27.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public static String formatNum(int num) {
        // #.00 表示两位小数 #.0000四位小数 以此类推...
        DecimalFormat df = new DecimalFormat("0");
        return df.format(num);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The x depends on width, so it is recomputed whenever the size changes.
        currentProgress = getCurrentProgressX(mProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        currentProgress = getCurrentProgressX(mProgress);
    }

    /**
     * 通过动画设置进度
     */
    public MyProgressView setProgressWithAnimation(float progress) {
        // The previous value is saved before being overwritten so the animation starts where the
        // marker last was.
        progress = Math.min(progress, 100);
        float curProgress = mProgress;
        mProgress = progress;
        initAnimation(curProgress);
        return this;
    }

    /**
     * 获取当前进度值
     */
    public float getCurrentProgress() {
        return mProgress;
    }

    /**
     * 通过进度设置进度X坐标
     */
    public MyProgressView setCurrentProgress(float progress) {
        mProgress = progress;
        currentProgress = getCurrentProgressX(progress);
        invalidate();
        return this;
    }

    /**
     * Maps 0 to 100 onto the space between the two rounded ends, e.g. width 300, padding 10 each
     * side and radius 10: 50 * (300 - 20 - 20) / 100 + 10 + 10 = 150; 0 gives 20 and 100 gives
     * 280.
     */
    public float getCurrentProgressX(float progress) {
        // 获取当前进度X坐标
        return progress * (getWidth() - getPaddingLeft() - getPaddingRight() - getRoundRadius() * 2) / 100 + getPaddingLeft() + getRoundRadius();
    }

    /**
     * 开始绘制进度条的动画
     */
    public void startProgressAnimation() {
        // Starting only when the animator is neither running nor started avoids restarting one
        // already under way.
        if (progressAnimator != null && !progressAnimator.isRunning() && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    /**
     * 暂停绘制
     */
    public void pauseProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
    }

    /**
     * 恢复绘制
     */
    public void resumeProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
    }

    /**
     * 停止绘制
     */
    public void stopProgressAnimation() {
        if (progressAnimator != null) {
            // end() jumps to the final value and fires a last update, so the marker lands on the
            // target.
            progressAnimator.end();
        }
    }

    /**
     * 初始化动画变量
     */
    private void initAnimation(float curProgress) {
        if (progressAnimator != null) {
            // Cancelling first stops two animators from writing currentProgress at the same time.
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(curProgress, mProgress);
        progressAnimator.setDuration(duration);
        // The delay is a fixed 500 ms, while the duration comes from the attribute, 1000 ms by
        // default.
        progressAnimator.setStartDelay(startDelay);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is progress from 0 to 100, not pixels, and the listener
                // receives it in that form.
                float curValue = (float) animation.getAnimatedValue();
                currentProgress = getCurrentProgressX(curValue);
                if (progressListener != null) {
                    progressListener.currentProgressListener(curValue);
                }
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public interface ProgressListener{
        void currentProgressListener(float i);
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public static int format2Int(double progress){
        // The cast truncates toward zero, so 99.9 becomes 99.
        return (int)progress;
    }
}
