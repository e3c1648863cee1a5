/*
 * A CardView that requests an AnyThink native ad and renders it, either as an SDK template or
 * through the native_ad_item layout bound by SelfRenderViewUtil. Loads start from
 * onAttachedToWindow and ON_RESUME when autoLifecycle is on, or from setEnabled(true). loadAd
 * creates the ATNative through init when needed and calls makeAdRequest; the network listener
 * stores the result in mCurrentNativeAd and calls show. The view observes a LifecycleOwner, either
 * the context when it is one or one passed to setLifecycleOwner, so ON_DESTROY runs onDestroy.
 * isLoading, lastShowTime and the child count of nativeAdView decide whether a new request goes
 * out.
 */
package com.renlevio.transport.base.ads.widgets;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class AdNativeView extends CardView implements LifecycleObserver {

    /**
     * Set just before makeAdRequest; cleared by both network callbacks and by onDestroy.
     */
    private boolean isLoading = false;
    /**
     * The width measured after the first layout, or the screen width minus margins if it is still
     * 0 when a request is built.
     */
    private int adWidth;
    private int adHeight;
    private String adId = null;
    private LifecycleOwner lifecycleOwner;
    private boolean autoLifecycle = true;// 自动加载广告
    /**
     * Result of the app store check; separate from the View enabled state, and loadAd requires
     * both.
     */
    private boolean isEnable = true;
    /**
     * Time of the last show, used for the 1300 ms throttle in loadAd.
     */
    private long lastShowTime = 0;
    ATNativeAdView nativeAdView;
    ATNative adNatives;
    NativeAd mCurrentNativeAd;
    private int paddingRight;
    private int paddingLeft;

    public AdNativeView(Context context) {
        this(context, null);
    }

    public AdNativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reuses the AdBannerView styleable; without an adId attribute it falls back to
        // R.string.ad_normal.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdBannerView);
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
        if (typedArray.hasValue(R.styleable.AdBannerView_adId)) {
            adId = typedArray.getString(R.styleable.AdBannerView_adId);
        } else {
            adId = context.getResources().getString(R.string.ad_normal);
        }

        if (typedArray.hasValue(R.styleable.AdBannerView_autoLifecycle)) {
            autoLifecycle = typedArray.getBoolean(R.styleable.AdBannerView_autoLifecycle, autoLifecycle);
        }
        // shape_radius is read after cardCornerRadius, so it wins when both are set.
        if (typedArray.hasValue(R.styleable.AdBannerView_cardCornerRadius)) {
            setRadius(typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_cardCornerRadius, 0));
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_shape_radius)) {
            setRadius(typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_shape_radius, 0));
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_shape_solidColor)) {
            setCardBackgroundColor(typedArray.getColor(R.styleable.AdBannerView_shape_solidColor, Color.WHITE));
        }

        typedArray.recycle();

        setUseCompatPadding(false);
        setCardElevation(0);

        // Animates changes to the children; setAnimateParentHierarchy(false) keeps the animation
        // from spreading to ancestors.
        setLayoutTransition(new LayoutTransition());
        getLayoutTransition().setAnimateParentHierarchy(false);
        if (!AppStoreUtils.isAppStorePassed()) {
            isEnable = false;
        } else {
            isEnable = true;
        }

        // Observes automatically when the context is itself a LifecycleOwner.
        if (getContext() instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) getContext();
            lifecycleOwner.getLifecycle().addObserver(this);
        }

        // Stays VISIBLE until the posted runnable reads getWidth, because a GONE view is not laid
        // out and would report 0; it is then hidden until show.
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                adWidth = getWidth();
            }
        });
    }

    /*
        更换观察的生命周期，并移除旧的观察者
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Removes the old observer before switching; passing null only detaches.
        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().removeObserver(this);
        }
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        // Checks attachment because a resume can arrive while the view is out of the window.
        if (autoLifecycle && isAttachedToWindow()) {
            loadAd();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoLifecycle) {
            loadAd();
        }
    }

    void init() {
        // ATNativeAdView needs an Activity; without one init returns, leaving adNatives null, and
        // loadAd stops.
        Activity context = findActivity(getContext());
        if (context == null) return;
        if (adNatives == null) {
            adNatives = new ATNative(getContext(), adId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    AppLog.printD("加载信息流成功");
                    // Destroys the previous ad before replacing it.
                    if (mCurrentNativeAd != null) {
                        mCurrentNativeAd.destory();
                    }
                    isLoading = false;
                    mCurrentNativeAd = adNatives.getNativeAd();
                    // If the view was disabled meanwhile, the ad is kept but not shown.
                    if (!isEnabled()) {
                        return;
                    }
                    show();
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    isLoading = false;
                    AppLog.printD("加载信息流失败" + (adError == null ? "" : adError.toString()));
                }
            });
        }
        // A new ATNativeAdView is made on every init, and init runs only while adNatives is null.
        nativeAdView = new ATNativeAdView(context);
    }

    private void show() {
        if (mCurrentNativeAd == null) {
            return;
        }
        if (nativeAdView == null) return;
        lastShowTime = System.currentTimeMillis();
        setVisibility(VISIBLE);
        // Clears the previous render; the ad view is added to this card only when it has no
        // parent.
        nativeAdView.removeAllViews();
        if (nativeAdView.getParent() == null) {
            addView(nativeAdView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mCurrentNativeAd.setVideoMute(true);
        ATNativePrepareInfo nativePrepareInfo = null;
        // Template ads render without a layout and leave nativePrepareInfo null; self-rendered ads
        // inflate native_ad_item and fill nativePrepareInfo for prepare.
        if (mCurrentNativeAd.isNativeExpress()) {//模版渲染的广告信息流
            mCurrentNativeAd.renderAdContainer(nativeAdView, null);
        } else {
            //在做自定义渲染的时候，需要用户自定义一个配置实体类，传入到SelfRenderView内部。
            //在渲染广告的时候，实例化bindSelfRenderView,绑定相关配置，渲染到UI界面上。
            View mImageContainerView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_item, null);
            nativePrepareInfo = new ATNativePrepareInfo();
            SelfRenderViewUtil.bindSelfRenderView(getContext(), mCurrentNativeAd.getAdMaterial(), mImageContainerView, nativePrepareInfo, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCurrentNativeAd.renderAdContainer(nativeAdView, mImageContainerView);
        }
        //对NativeAdView中的所有的子点击view进行注册。
        mCurrentNativeAd.prepare(nativeAdView, nativePrepareInfo);
        //点击关闭按钮的回调
        mCurrentNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                // Only hides the view; the ad stays, and the next loadAd makes the view visible
                // again.
                setVisibility(GONE);
            }
        });
    }

    public void loadAd() {
        // Requires not already loading, View enabled, app store check passed, and attached to a
        // window.
        if (isLoading || !isEnabled() || !isEnable || !isAttachedToWindow()) return;

        if (adNatives == null) {
            init();
        }
        // init may return without creating adNatives when no Activity is found.
        if (adNatives == null) return;
        if (mCurrentNativeAd != null) {
            setVisibility(VISIBLE);
            // If an ad was shown at time t and loadAd runs at t+500 with something rendered, no
            // request is sent; at t+2000 a new ad is requested and the old one stays until
            // onNativeAdLoaded replaces it.
            if (System.currentTimeMillis() - lastShowTime < 1300 && nativeAdView.getChildCount() > 0) {
                // 防止广告单位频繁调用接口
                return;
            }
            // Re-renders the stored ad when nothing is rendered, then still goes on to request a
            // fresh one.
            if (nativeAdView.getChildCount() == 0) {
                show();
            }
        }
        isLoading = true;

        Map<String, Object> materialAndSize = new HashMap<>();
        //自定义请求广告的宽和高。 此宽高指的是要显示的广告样式的宽和高
        //自定义请求模板的宽
        if (adWidth == 0) {
            adWidth = DensityUtils.getScreenWidth(getContext()) - paddingLeft - paddingRight;
        }
        // Height is a third of the width: 1016 gives 338.
        adHeight = (int) (adWidth * (1 / 3.0));

        materialAndSize.put("key_width", adWidth);
        materialAndSize.put("key_height", adHeight);

        materialAndSize.put("tt_image_height", 0);
        materialAndSize.put("gdtad_height", -2);

        adNatives.setLocalExtra(materialAndSize);

        adNatives.makeAdRequest();

    }


    /**
     * Only changes the flag; it neither loads nor destroys.
     */
    public void autoLifecycle(boolean autoLifecycle) {
        this.autoLifecycle = autoLifecycle;
    }

    /**
     * Takes effect only before init creates adNatives, since ATNative receives the id once.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isAutoLifecycle() {
        return autoLifecycle;
    }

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
        // Disabling destroys the ad; enabling calls loadAd, which checks the enabled state itself.
        if (!enabled) {
            onDestroy();
        } else {
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mCurrentNativeAd != null) {
            mCurrentNativeAd.destory();
            mCurrentNativeAd = null;
        }
        isLoading = false;
        removeAllViews();
        setVisibility(GONE);
    }

}
