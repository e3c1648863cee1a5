package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hjq.shape.layout.ShapeRecyclerView;

/**
 *组件 WrapContentRecyclerView
 * 按父布局给出的宽高尺寸精确测量
 */
public class WrapContentRecyclerView extends ShapeRecyclerView {
    public WrapContentRecyclerView(Context context) {
        super(context);
    }

    public WrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Both dimensions become EXACTLY at the size the parent offered, except an UNSPECIFIED
        // height, which is passed on so the list sizes to its items. Otherwise the list fills that space.
        int exactWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY);
        int adjustedHeightSpec = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? heightSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.EXACTLY);
        super.onMeasure(exactWidthSpec, adjustedHeightSpec);
    }
}
