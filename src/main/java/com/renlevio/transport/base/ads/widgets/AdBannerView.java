/*
 * A CardView that hosts an AnyThink banner, sized from the screen width minus the side margins and
 * scaled by an aspect ratio set in XML. With autoLifecycle on, attaching to the window starts
 * loadAd and detaching tears the banner down through onDestroy; setEnabled does the same by hand.
 * adLoaded and isLoading stop repeat requests: loadAd skips once an ad has loaded, and loadAdForce
 * skips while a load is running, when the app store check failed at construction, or when no
 * Activity is found. The view starts GONE, turns VISIBLE when a request starts, and goes GONE
 * again on failure or close.
 */
package com.renlevio.transport.base.ads.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.ads.DensityUtils;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * 广告在附加到窗口时自动加载
 */
public class AdBannerView extends CardView {

    private ATBannerView mBannerView;
    /**
     * Height as a fraction of width: 0.15 of 1080 px gives 162 px.
     */
    private float ratio = 0.15f;
    private boolean adLoaded = false;
    private boolean isLoading = false;
    /**
     * Default placement id, replaced by the adId attribute when it is set.
     */
    private String adId = "b1";
    private boolean autoLifecycle = true;// 自动加载广告
    /**
     * Fixed once at construction from AppStoreUtils; when false, no request is ever made for this
     * view.
     */
    private final boolean isEnable;
    private int paddingRight;
    private int paddingLeft;

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdBannerView);
        // marginHorizontal sets both sides first, then marginLeft and marginRight override one
        // side each; horizontal 16 with left 8 gives left 8 and right 16.
        if (typedArray.hasValue(R.styleable.AdBannerView_marginHorizontal)) {
            paddingRight = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginHorizontal, 0);
            paddingLeft = paddingRight;
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_marginLeft)) {
            paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginLeft, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_marginRight)) {
            paddingRight = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginRight, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_adRatio)) {
            ratio = typedArray.getFloat(R.styleable.AdBannerView_adRatio, ratio);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_adId)) {
            adId = typedArray.getString(R.styleable.AdBannerView_adId);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_autoLifecycle)) {
            autoLifecycle = typedArray.getBoolean(R.styleable.AdBannerView_autoLifecycle, autoLifecycle);
        }
        typedArray.recycle();
        if (!AppStoreUtils.isAppStorePassed()) {
            isEnable = false;
        } else {
            isEnable = true;
        }

        // Hidden until loadTopOn starts a request.
        setVisibility(GONE);
    }

    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity; returns null for a
     * context that has none, such as the application context.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling destroys the banner and resets both flags; enabling reloads only if nothing is
        // loaded yet.
        if (!enabled) {
            onDestroy();
        } else {
            if (!adLoaded) {
                loadAd();
            }
        }
    }

    public void loadAd() {
        if (adLoaded) {
            return;
        }

        // The skip-if-loaded check lives only here, so loadAdForce can request again even after a
        // success.
        loadAdForce();
    }

    public void loadAdForce() {
        // isLoading is set before loadTopOn and cleared only in onBannerLoaded, onBannerFailed or
        // onDestroy.
        if (isLoading) return;
        if (!isEnable) return;

        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        isLoading = true;
        loadTopOn();
    }

    private void loadTopOn() {
        // Screen 1080 with margins of 32 each gives a width of 1016, and 1016 * 0.15 = 152.4,
        // which truncates to 152.
        final int adWidth = DensityUtils.getScreenWidth(getContext()) - paddingLeft - paddingRight;
        int adHeight = (int) (adWidth * ratio);
        // The same ATBannerView is reused across calls and is recreated only after onDestroy or
        // onBannerClose has nulled it.
        if (mBannerView == null) {
            mBannerView = new ATBannerView(getContext());
            mBannerView.setPlacementId(adId); // 设置AutoBannerView的广告位ID，这个参数确保代码位ID有效且正确的时候才可以显示广告。

            addView(mBannerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Made visible as soon as the request starts, before any result arrives.
        setVisibility(VISIBLE);
        Map<String, Object> localMap = new HashMap<>();
        //自定义请求广告的宽
        localMap.put("key_width", adWidth);
        //自定义请求广告的高
        localMap.put("key_height", adHeight);
        mBannerView.setLocalExtra(localMap);
        mBannerView.loadAd();
        // A new listener replaces the previous one on every call.
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean success, ATAdInfo adInfo, boolean isRefresh) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onBannerLoaded() {
                isLoading = false;
                adLoaded = true;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                isLoading = false;
                AppLog.printD("加载banner失败:" + (adError == null ? "" : adError.toString()));
                // A failure hides the view but leaves mBannerView attached, so the next request
                // reuses it; adLoaded is left unchanged.
                setVisibility(GONE);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {

            }

            @Override
            public void onBannerShow(ATAdInfo entity) {

            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                // Closing removes and destroys the banner but leaves adLoaded true, so loadAd will
                // not request again until onDestroy resets the flags.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                mBannerView.destroy();
                mBannerView = null;
                setVisibility(GONE);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
    }


    /**
     * Works even when no banner exists; resetting both flags lets the next loadAd start a fresh
     * request.
     */
    public void onDestroy() {
        if (mBannerView != null) {
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            mBannerView.destroy();
            mBannerView = null;
        }
        adLoaded = false;
        isLoading = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach with no loaded ad starts a request.
        if (!adLoaded && autoLifecycle) {
            loadAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching destroys the banner, so attaching again loads a new one.
        if (autoLifecycle) {
            onDestroy();
        }
    }

}
