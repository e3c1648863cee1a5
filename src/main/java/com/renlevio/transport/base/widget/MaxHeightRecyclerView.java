/*
 * A recycler view with an optional height cap. The cap is read from the rv_maxHeight attribute or
 * set in code, and it is enforced during measuring.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.renlevio.transport.base.R;

/**
 * 自定义RecyclerView，支持设置最大高度
 */
public class MaxHeightRecyclerView extends ShapeRecyclerView {

    // 最大高度
    private int mMaxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        this(context,null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context,attrs,defStyleAttr);
    }

    public void setMaxHeight(int maxHeight){
        mMaxHeight = maxHeight;
        //重新测量
        requestLayout();
    }

    private void initAttr(Context context, AttributeSet attrs,int defStyleAttr){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MaxHeightRecyclerView,defStyleAttr,0);
        mMaxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_rv_maxHeight,0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mMaxHeight > 0 ){
            // The parent's height spec is replaced outright by AT_MOST with the cap. For example,
            // with a cap of 400 px the view measures at most 400 px tall, whatever the parent
            // allowed.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
