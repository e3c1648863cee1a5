package com.renlevio.transport.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;

/**
 * View animations used across screens.
 */
public class AnimatorUtils {

    private AnimatorUtils() {
    }

    /**
     * Shakes the view sideways a few times, to point at a field that fails a check.
     */
    public static void shakeView(View view) {
        if (view == null) {
            return;
        }
        float distance = 10 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, distance);
        animator.setInterpolator(new CycleInterpolator(4));
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Pulses the view between its size and 110 % without end, to draw the eye to a button. The
     * returned set is running; cancel it when the screen goes away.
     */
    public static AnimatorSet startScaleAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        if (view == null) {
            return set;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        set.playTogether(scaleX, scaleY);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(1000);
        set.start();
        return set;
    }
}
