package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.shape.layout.ShapeRecyclerView;

/**
 * @description: 适用于嵌套使用的RecyclerView，高度不受限时按 AT_MOST 测量以自适应高度
 */
public class NestedScrollRecyclerView extends ShapeRecyclerView {
    public NestedScrollRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A parent such as a scroll view measures with UNSPECIFIED height. Switching to AT_MOST
        // with the largest size a spec holds lets the list grow to all its rows; EXACTLY and
        // AT_MOST pass through unchanged.
        int newHeight = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST) : heightSpec;    //自适应高度
        super.onMeasure(widthSpec, newHeight);
    }
}
