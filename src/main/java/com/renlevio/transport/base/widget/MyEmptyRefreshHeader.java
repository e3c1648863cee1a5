package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Refresh header that draws nothing: the list still refreshes when pulled, but no header art
 * shows and the list snaps back at once when the refresh finishes.
 */
public class MyEmptyRefreshHeader extends SimpleComponent implements RefreshHeader {

    public MyEmptyRefreshHeader(Context context) {
        this(context, null);
    }

    public MyEmptyRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
