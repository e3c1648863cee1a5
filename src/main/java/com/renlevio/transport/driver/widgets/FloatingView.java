package com.renlevio.transport.driver.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small increment label ("+12") beside a statistic: a new text floats up into place and fades
 * in; an empty text hides the label.
 */
public class FloatingView extends AppCompatTextView {

    private static final long FLOAT_DURATION = 600;

    private AnimatorSet animator;

    public FloatingView(Context context) {
        super(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text with the float-in animation, or hides the label for null or "".
     */
    public void setText(String text) {
        cancelFloat();
        if (TextUtils.isEmpty(text)) {
            super.setText("");
            setVisibility(INVISIBLE);
            return;
        }
        super.setText(text);
        setVisibility(VISIBLE);
        float distance = getTextSize();
        animator = new AnimatorSet();
        animator.playTogether(
                ObjectAnimator.ofFloat(this, TRANSLATION_Y, distance, 0f),
                ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f));
        animator.setDuration(FLOAT_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void cancelFloat() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setTranslationY(0f);
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFloat();
        super.onDetachedFromWindow();
    }
}
