/*
 * Shows an icon, a title and a score with a leading plus sign, and keeps the whole view bobbing up
 * and down while it is attached to a window. Attaching resets visibility, alpha, translation and
 * enabled state, then starts the floating animator. Detaching cancels that animator and any
 * running collect animation. collect() plays a 700 ms fly-off that moves the view up by half its
 * height and right by half its width while fading it out. Both animations drive translationY on
 * this same view.
 */
package com.renlevio.transport.driver.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.driver.R;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ScoreView extends LinearLayout {
    private ImageView imageView;
    private TextView tvTitle;
    private TextView tvScore;
    /**
     * Candidate amplitudes in pixels for the floating motion; startAnim picks one at random each
     * time it builds a new animator.
     */
    private List<Float> mOffsets;
    /**
     * Holds the collect animation; the end listener clears it, so stopAnim only cancels one that
     * is still running.
     */
    private AnimatorSet collectAnim;
    /**
     * Null until startAnim runs and again after stopAnim, so each attach builds a fresh animator
     * with a new amplitude and direction.
     */
    private ValueAnimator mAnimator;


    public ScoreView(Context context) {
        super(context);
        mOffsets = Arrays.asList(5f, 4.5f, 4.8f, 5.5f, 5.8f, 6f, 6.5f);
        init();
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mOffsets = Arrays.asList(5f, 4.5f, 4.8f, 5.5f, 5.8f, 6f, 6.5f);
        init();
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOffsets = Arrays.asList(5f, 4.5f, 4.8f, 5.5f, 5.8f, 6f, 6.5f);
        init();
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mOffsets = Arrays.asList(5f, 4.5f, 4.8f, 5.5f, 5.8f, 6f, 6.5f);
        init();
    }

    void init() {
        // Every constructor calls this, and the three lookups below only work after the child
        // layout has been inflated into this view.
        inflate(getContext(), R.layout.layout_score_view, this);
        imageView = findViewById(R.id.imageView);
        tvTitle = findViewById(R.id.tvTitle);
        tvScore = findViewById(R.id.tvScore);
    }


    public ScoreView setScore(String score) {
        // Callers pass only the number, e.g. "10" is shown as "+10".
        tvScore.setText("+" + score);
        return this;
    }

    public ScoreView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }


    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvScore() {
        return tvScore;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Undoes what an earlier collect left behind, because the fade ends at alpha 0 and its end
        // handling restores only position and enabled state.
        setEnabled(true);
        setVisibility(View.VISIBLE);
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        startAnim();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    public void startAnim() {
        // A new animator is built only when none exists; otherwise it is started only if it is not
        // already started, so repeated calls do not stack animations.
        if (mAnimator == null) {
            // Endless floating motion with a randomly chosen amplitude and direction
            float offset = mOffsets.get(new Random().nextInt(mOffsets.size()));
            if (Math.random() >= 0.5) {
                // First and last values match, so RESTART loops without a jump. For example,
                // offset 5 gives -5, 5, -5 over 2000 ms.
                mAnimator = ObjectAnimator.ofFloat(this, "translationY", -offset, offset, -offset);
            } else {
                // Same loop as above, but it starts below the rest position instead of above it.
                mAnimator = ObjectAnimator.ofFloat(this, "translationY", offset, -offset, offset);
            }
            mAnimator.setDuration(2000);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mAnimator.start();
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void collect() {
        // Disabled during the fly-off; the end listener enables it again.
        setEnabled(false);
        // Only end values are given, so X and Y start from the current translation, which may be
        // mid-float. Integer division applies: a height of 81 gives 40, so the view ends 40 px up.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "translationY", -(getHeight() / 2));
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "translationX", getWidth() / 2);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        collectAnim = new AnimatorSet();
        collectAnim.play(objectAnimatorY).with(objectAnimatorX).with(objectAnimatorAlpha);
        collectAnim.setDuration(700);
        collectAnim.start();
        collectAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                AppLog.printD("xxxxxxxxxxxxxxxx cancel");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls this after a cancel, so position and enabled state are
                // restored either way, while alpha stays where the fade left it.
                AppLog.printD("xxxxxxxxxxxxxxxx onAnimationEnd");
                collectAnim = null;
                ScoreView.this.setEnabled(true);
                ScoreView.this.setTranslationX(0);
                ScoreView.this.setTranslationY(0);
            }
        });
    }

    public void stopAnim() {
        if (mAnimator != null) {
            // Dropping the reference makes the next startAnim pick a new offset and direction.
            mAnimator.cancel();
            mAnimator = null;
        }
        if (collectAnim != null && collectAnim.isRunning()) {
            collectAnim.cancel();
        }
        // Returns the view to its rest position and full opacity after either animation is
        // stopped.
        setVisibility(View.VISIBLE);
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
    }


}
