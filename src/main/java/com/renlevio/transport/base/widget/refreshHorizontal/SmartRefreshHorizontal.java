package com.renlevio.transport.base.widget.refreshHorizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Refresh layout that hosts horizontally scrolling content (a sideways list). It behaves as a
 * {@link SmartRefreshLayout}: refresh header, refresh listener and finishRefresh work as there.
 */
public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
