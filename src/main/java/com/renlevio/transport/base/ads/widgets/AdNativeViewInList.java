package com.renlevio.transport.base.ads.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The native-ad card for list rows. The adapter enables it and calls showAd on the rows that carry
 * an ad, and disables it on the others, which releases their ad and keeps them from loading when
 * attached.
 */
public class AdNativeViewInList extends AdNativeView {

    public AdNativeViewInList(Context context) {
        this(context, null);
    }

    public AdNativeViewInList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNativeViewInList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads an ad for this row, or shows the one already held. A row bound before it is attached
     * loads when it attaches (autoLifecycle, on unless the layout turns it off).
     */
    public void showAd() {
        loadAd();
    }
}
