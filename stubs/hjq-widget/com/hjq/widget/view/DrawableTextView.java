// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.widget.R;

/**
 * TextView whose compound drawables are drawn at the size given by drawableWidth / drawableHeight
 * (their own size where those are 0).
 */
public class DrawableTextView extends AppCompatTextView {

    /** Size the compound drawables are drawn at; 0 keeps the drawable's own size. */
    protected int mDrawableWidth;
    protected int mDrawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mDrawableWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        mDrawableHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        array.recycle();
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top,
                                     @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(resize(left), resize(top), resize(right), resize(bottom));
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top,
                                             @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(resize(start), resize(top), resize(end), resize(bottom));
    }

    private Drawable resize(Drawable drawable) {
        // Also reached from the super constructor, while both sizes are still 0.
        if (drawable != null && (mDrawableWidth > 0 || mDrawableHeight > 0)) {
            drawable.setBounds(0, 0,
                    mDrawableWidth > 0 ? mDrawableWidth : drawable.getIntrinsicWidth(),
                    mDrawableHeight > 0 ? mDrawableHeight : drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
