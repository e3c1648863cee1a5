// Stand-in for the MarqueeTextView library (com.xin.marquee.text.view): only what this app calls.
package com.xin.marquee.text.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * A one-line text view whose text runs once from right to left after start(); isRolling() is
 * true until the text has left the view.
 */
public class MarqueeTextView extends TextView {
    private static final float SPEED_DP_PER_SECOND = 60f;

    private ValueAnimator animator;
    private boolean rolling;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public boolean isRolling() {
        return rolling;
    }

    public void start() {
        stop();
        int viewWidth = getWidth();
        int textWidth = (int) getPaint().measureText(getText().toString());
        float pxPerSecond = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density;
        long duration = (long) ((viewWidth + textWidth) / pxPerSecond * 1000);
        rolling = true;
        animator = ValueAnimator.ofInt(-viewWidth, textWidth);
        animator.setDuration(Math.max(1, duration));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rolling = false;
                scrollTo(0, 0);
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        rolling = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
