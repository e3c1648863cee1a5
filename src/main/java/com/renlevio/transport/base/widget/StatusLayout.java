package com.renlevio.transport.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.ads.widgets.AdNativeView;

/**
 * Layer that covers a page or list while it loads, when it has nothing to show, or after a
 * failure. In the empty and error states a tap on the layer calls the retry listener. An optional
 * native ad can be shown under the hint (see {@link #setAdId(String)}).
 */
public class StatusLayout extends FrameLayout {

    /**
     * Called when the user taps the layer in the empty or error state.
     */
    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }

    private final ProgressBar mProgressView;
    private final ImageView mIconView;
    private final TextView mHintView;
    private final LinearLayout mContentView;
    private AdNativeView mAdView;
    private LifecycleOwner mLifecycleOwner;

    private OnRetryListener mRetryListener;
    private String mEmptyTip;
    @DrawableRes
    private int mEmptyIcon = R.drawable.status_empty_ic;
    /** True while the empty or error state is showing, i.e. while a tap means "retry" */
    private boolean mRetryable;
    private boolean mShowingEmpty;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
        mContentView.setPadding(padding, padding, padding, padding);

        mProgressView = new ProgressBar(context);
        mContentView.addView(mProgressView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIconView = new ImageView(context);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                getResources().getDisplayMetrics());
        mContentView.addView(mIconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(ContextCompat.getColor(context, R.color.textcolorSecondary));
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        mContentView.addView(mHintView, hintParams);

        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(v -> {
            if (mRetryable && mRetryListener != null) {
                mRetryListener.onRetry(StatusLayout.this);
            }
        });
        setClickable(false);
        setVisibility(GONE);
    }

    /**
     * Spinner with a "loading" hint; taps do nothing.
     */
    public void showLoading() {
        show(false, 0, getResources().getString(R.string.status_layout_loading));
        mProgressView.setVisibility(VISIBLE);
    }

    /**
     * Empty icon and the empty tip (or the default "no data" text); a tap retries.
     */
    public StatusLayout showEmpty() {
        String tip = TextUtils.isEmpty(mEmptyTip) ? getResources().getString(R.string.status_layout_no_data) : mEmptyTip;
        show(true, mEmptyIcon, tip);
        mShowingEmpty = true;
        return this;
    }

    /**
     * Error icon and a "failed, tap to retry" hint; a tap retries.
     */
    public void showError() {
        show(true, R.drawable.status_error_ic, getResources().getString(R.string.status_layout_error));
    }

    /**
     * Takes the layer away.
     */
    public void hide() {
        mRetryable = false;
        setClickable(false);
        setVisibility(GONE);
    }

    private void show(boolean retryable, @DrawableRes int icon, String hint) {
        mRetryable = retryable;
        mShowingEmpty = false;
        setClickable(retryable);
        mProgressView.setVisibility(GONE);
        if (icon != 0) {
            mIconView.setImageResource(icon);
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
        mHintView.setText(hint);
        setVisibility(VISIBLE);
    }

    /**
     * Replaces the text under the icon of the state now showing.
     */
    public void setHint(String hint) {
        mHintView.setText(hint);
    }

    /**
     * Text used by later {@link #showEmpty()} calls (and by the empty state now showing).
     */
    public void setEmptyTip(String emptyTip) {
        mEmptyTip = emptyTip;
        if (mRetryable && mShowingEmpty && !TextUtils.isEmpty(emptyTip)) {
            mHintView.setText(emptyTip);
        }
    }

    public void setEmptyIcon(@DrawableRes int emptyIcon) {
        mEmptyIcon = emptyIcon;
    }

    public void setHintTextColor(int color) {
        mHintView.setTextColor(color);
    }

    /**
     * @param size text size in sp
     */
    public void setHintTextSize(int size) {
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mRetryListener = listener;
    }

    /**
     * Owner whose lifecycle the ad slot follows.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        mLifecycleOwner = owner;
        if (mAdView != null) {
            mAdView.setLifecycleOwner(owner);
        }
    }

    /**
     * Ad placement for the slot under the hint. The slot stays hidden until {@link #showAdView()}.
     */
    public void setAdId(String adId) {
        if (mAdView == null) {
            mAdView = new AdNativeView(getContext());
            mAdView.autoLifecycle(false);
            if (mLifecycleOwner != null) {
                mAdView.setLifecycleOwner(mLifecycleOwner);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
            mContentView.addView(mAdView, params);
        }
        mAdView.setAdId(adId);
    }

    /**
     * Asks the ad slot for an ad; without a placement set nothing happens.
     */
    public void showAdView() {
        if (mAdView != null) {
            mAdView.setEnabled(true);
        }
    }

    /**
     * Removes any ad from the slot.
     */
    public void hideAdView() {
        if (mAdView != null) {
            mAdView.setEnabled(false);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            mProgressView.setVisibility(GONE);
        }
    }
}
