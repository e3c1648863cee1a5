/*
 * A shape text view that forces its compound drawables to a configured width and height. The size
 * and alignment come from the DrawableTextView styleable. Setters and the compound-drawable
 * overrides resize at once only when the view is attached; onSizeChanged resizes in every case, so
 * the first layout applies any size set earlier. Resizing reapplies the drawables through super,
 * so the overrides do not run again.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.R;

public class DrawableShapeTextView extends ShapeTextView {

    /** 图标的宽高 */
    private int mDrawableWidth;
    /**
     * A value of zero in either field turns off resizing entirely.
     */
    private int mDrawableHeight;

    /***
     * false：标签图片向上偏移一行高度距离对齐
     * true：标签图片居于中心位置
     */
    private boolean isAliganCenter = true;

    public DrawableShapeTextView(Context context) {
        this(context, null);
    }

    public DrawableShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        mDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        isAliganCenter = typedArray.getBoolean(R.styleable.DrawableTextView_drawableAlignCenter, true);
        typedArray.recycle();
        // 刷新 Drawables 大小
        refreshDrawablesSize();
    }

    public void setDrawableSize(int width, int height) {
        mDrawableWidth = width;
        mDrawableHeight = height;
        // Before attachment the new size is only stored; onSizeChanged applies it later.
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }

    public void setDrawableWidth(int width) {
        mDrawableWidth = width;
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }

    public void setDrawableHeight(int height) {
        mDrawableHeight = height;
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }


    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        if (!isAttachedToWindow()) {
            return;
        }
        // 刷新 Drawables 大小
        refreshDrawablesSize();
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (!isAttachedToWindow()) {
            return;
        }
        // 刷新 Drawables 大小
        refreshDrawablesSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshDrawablesSize();
    }

    /**
     * 刷新 Drawables 大小
     */
    public void refreshDrawablesSize() {
        // Both dimensions must be non-zero; otherwise the drawables keep their current bounds.
        if (mDrawableWidth == 0 || mDrawableHeight == 0) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // When no absolute drawables are set, the drawables were given as start/end, so the
        // relative setter is used to keep them relative.
        if (drawables[0] == null && drawables[1] == null && drawables[2] == null && drawables[3] == null) {
            drawables = getCompoundDrawablesRelative();
            // Calls super so that the overridden setter does not call this method again.
            super.setCompoundDrawablesRelative(
                    limitDrawableSize(drawables[0], 0),
                    limitDrawableSize(drawables[1], 1),
                    limitDrawableSize(drawables[2], 2),
                    limitDrawableSize(drawables[3], 3)
            );
        } else {
            super.setCompoundDrawables(
                    limitDrawableSize(drawables[0], 0),
                    limitDrawableSize(drawables[1], 1),
                    limitDrawableSize(drawables[2], 2),
                    limitDrawableSize(drawables[3], 3)
            );
        }
    }

    /***
     * 根据位置调整图标大小和位置
     */
    private Drawable limitDrawableSize(Drawable drawable, int drawablePosition) {
        if (drawable == null) return null;

        if (mDrawableWidth != 0 && mDrawableHeight != 0) {
            int maxWidth = mDrawableWidth;
            int maxHeight = mDrawableHeight;

            int top = 0;
            int left = 0;
            // Index 0 and 2 are the left/start and right/end slots; only these get the vertical
            // alignment adjustment.
            if (drawablePosition == 0 || drawablePosition == 2) {
                //保持在中心，即居中
                if (isAliganCenter) {
                    top = 0;
                } else {
                    //居于一行往上
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                // The bottom moves with the top, so the icon height stays mDrawableHeight. With a
                // height of 24 and top -40, the bounds run from -40 to -16.
                maxHeight = mDrawableHeight + top;
            }

            // Top and bottom drawables keep top 0, so they get plain bounds of (0, 0, width,
            // height).
            drawable.setBounds(left, top, maxWidth, maxHeight);
        }
        return drawable;
    }
}
