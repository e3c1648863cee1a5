// Stand-in for the ShapeView library (com.hjq.shape): only what this app calls.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Keeps the shape settings of one view; intoBackground() makes a GradientDrawable of them (a
 * StateListDrawable when a selected colour is set) and puts it as the view's background.
 */
public class ShapeDrawableBuilder {

    private final View mView;
    private int mShape = GradientDrawable.RECTANGLE;
    private int mSolidColor;
    private Integer mSolidSelectedColor;
    private Integer mStrokeColor;
    private int mStrokeWidth = -1;
    /** Top-left, top-right, bottom-left, bottom-right. */
    private final float[] mRadius = new float[4];

    public ShapeDrawableBuilder(View view) {
        mView = view;
    }

    /** A GradientDrawable shape: RECTANGLE, OVAL, LINE or RING. */
    public ShapeDrawableBuilder setShape(int shape) {
        mShape = shape;
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidSelectedColor(int color) {
        mSolidSelectedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    public ShapeDrawableBuilder setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mRadius[0] = topLeft;
        mRadius[1] = topRight;
        mRadius[2] = bottomLeft;
        mRadius[3] = bottomRight;
        return this;
    }

    /** Builds the drawable from the current settings. */
    public Drawable buildBackgroundDrawable() {
        GradientDrawable normal = create(mSolidColor);
        if (mSolidSelectedColor == null) {
            return normal;
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, create(mSolidSelectedColor));
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /** Puts the built drawable as the view's background. */
    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }

    private GradientDrawable create(int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        drawable.setColor(solidColor);
        drawable.setCornerRadii(new float[]{mRadius[0], mRadius[0], mRadius[1], mRadius[1],
                mRadius[3], mRadius[3], mRadius[2], mRadius[2]});
        if (mStrokeColor != null || mStrokeWidth > 0) {
            // A stroke colour without a width draws a 1dp line.
            int width = mStrokeWidth >= 0 ? mStrokeWidth
                    : Math.max(1, Math.round(mView.getResources().getDisplayMetrics().density));
            drawable.setStroke(width, mStrokeColor != null ? mStrokeColor : 0);
        }
        return drawable;
    }
}
