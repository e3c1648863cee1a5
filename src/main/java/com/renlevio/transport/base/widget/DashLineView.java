/*
 * Draws a dotted line along the view's top edge (horizontal) or left edge (vertical). A small
 * circle path is stamped along the line at a fixed spacing. The paint and the stamp effect are
 * built once from styled attributes, and the line path is rebuilt on each draw from the current
 * size.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;

public class DashLineView extends View {

    private Paint mPaint;
    private Path mPath;
    private int orientation;

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.DashLine);
        // Both the stroke width and the stamp spacing default to 3dp.
        int dashLineWidth = typedArray.getDimensionPixelSize(R.styleable.DashLine_line_width, DensityUtils.dp2px(getContext(),3.0F));
        int dashLineDashGap = typedArray.getDimensionPixelSize(R.styleable.DashLine_line_dashGap, DensityUtils.dp2px(getContext(),3.0F));
        int dashLineColor = typedArray.getColor(R.styleable.DashLine_line_color, Color.parseColor("#999999"));
        // 0 means horizontal; any other value draws a vertical line.
        orientation  = typedArray.getInt(R.styleable.DashLine_line_orientation,0);
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(dashLineColor);
        // With STROKE style, this width applies to the outline of each stamped circle.
        mPaint.setStrokeWidth(dashLineWidth);

        mPath = new Path();
        mPath.addCircle(0, 0, 3, Path.Direction.CW);
        // The advance is the spacing between stamp centers. For example, 3dp at density 2 is 6 px,
        // giving a circle every 6 px starting at phase 0.
        mPaint.setPathEffect(new PathDashPathEffect(mPath, dashLineDashGap, 0, PathDashPathEffect.Style.ROTATE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mPath now serves as the line geometry; reset drops the previous frame's line.
        mPath.reset();
        mPath.moveTo(0, 0);
        if (orientation == 0) {   //0， 水平
            // The line runs along y = 0, so the stamps are centered on the top edge and their
            // upper halves lie outside the view.
            mPath.lineTo(getWidth(), 0);
        } else { //垂直
            mPath.lineTo(0, getHeight());
        }
        canvas.drawPath(mPath, mPaint);
    }

}
