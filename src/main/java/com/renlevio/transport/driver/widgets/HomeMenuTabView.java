/*
 * Draws a pill-shaped tab with a leading icon, a single-line title and a trailing arrow, all built
 * in code. initView adds a rounded background, then places the three children with
 * ConstraintLayout constraints that refer to generated view ids. setSelected switches the title
 * color and arrow image between two stored states, and most setters return this for chaining.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeView;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.driver.R;

public class HomeMenuTabView extends ConstraintLayout {

    TextView tvTitle;
    ImageView ivArrow;
    ImageView ivIcon;

    /**
     * setSelected puts one of these resources on the arrow, which replaces any drawable given
     * through setArrowDrawable at the next selection change.
     */
    int arrowOpened = R.drawable.filter_icon_arrow_up;
    int arrowClosed = R.drawable.filter_icon_arrow_down;

    /**
     * Field initializers run after the superclass constructor, so getContext is already valid
     * here, and they run before initView. The color setters below change these values, which take
     * effect only at the next setSelected call.
     */
    int textColorSelected = ContextCompat.getColor(getContext(), R.color.common_accent_color);
    int textColorNormal = ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark);

    public HomeMenuTabView(Context context) {
        this(context, null);
    }

    public HomeMenuTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenuTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeMenuTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setText(final String text) {
        tvTitle.setText(text);
    }

    public void setTextSize(int textUnit, float size) {
        tvTitle.setTextSize(textUnit, size);
    }

    /**
     * The arrow's existing layout params are changed in place, so the new gap shows when the view
     * is next laid out.
     */
    public void setCompoundDrawablePadding(int pad) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivArrow.getLayoutParams();
        params.leftMargin = pad;
    }

    public HomeMenuTabView setArrowDrawable(final Drawable drawable) {
        ivArrow.setImageDrawable(drawable);
        return this;
    }

    public HomeMenuTabView setMaxLines(int lines) {
        tvTitle.setMaxLines(lines);
        return this;
    }

    public HomeMenuTabView setTextGravity(int gravity) {
        tvTitle.setGravity(gravity);
        return this;
    }

    /**
     * A color set here lasts only until the next setSelected, which applies textColorSelected or
     * textColorNormal.
     */
    public HomeMenuTabView setTextColor(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    public TextView getTextView() {
        return tvTitle;
    }

    public ImageView getArrowView() {
        return ivArrow;
    }

    public HomeMenuTabView setTextColorSelected(int color) {
        textColorSelected = color;
        return this;
    }

    public HomeMenuTabView setTextColorUnSelected(int color) {
        textColorNormal = color;
        return this;
    }

    public HomeMenuTabView setIconRes(int resid) {
        ivIcon.setImageResource(resid);
        return this;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            tvTitle.setTextColor(textColorSelected);
            ivArrow.setImageResource(arrowOpened);

        } else {
            tvTitle.setTextColor(textColorNormal);
            ivArrow.setImageResource(arrowClosed);
        }
    }

    void initView() {
        // The background view is added first, so the later children draw over it. It stretches
        // between the parent's edges but starts 10dp in from the left, so the icon, pinned to the
        // parent's left edge with no margin, begins outside the pill's left end.
        ShapeView shapeView = new ShapeView(getContext());
        shapeView.getShapeDrawableBuilder()
                .setRadius(DensityUtils.dp2px(getContext(), 15))
                .setShape(GradientDrawable.RECTANGLE)
                .setSolidColor(Color.parseColor("#F5F6F7"))
                .intoBackground();

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.rightToRight = LayoutParams.PARENT_ID;
        params.leftMargin = DensityUtils.dp2px(getContext(), 10);

        shapeView.setLayoutParams(params);
        addView(shapeView);

        // Each child gets a generated id when it is created, so constraints can refer to it.
        // tvTitle's constraints name ivArrow's id even though ivArrow is added to the layout after
        // tvTitle.
        tvTitle = new TextView(getContext());
        tvTitle.setId(View.generateViewId());
        tvTitle.setMaxLines(1);
        tvTitle.setGravity(Gravity.CENTER);

        ivArrow = new ImageView(getContext());
        ivArrow.setId(View.generateViewId());
        ivArrow.setImageResource(arrowClosed);

        ivIcon = new ImageView(getContext());
        ivIcon.setId(View.generateViewId());
        ivIcon.setImageResource(R.drawable.icon_address_start);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.leftToLeft = LayoutParams.PARENT_ID;
        ivIcon.setLayoutParams(params);
        addView(ivIcon);

        // Zero width with constrainedWidth makes the title fill the space between the icon's right
        // side and the arrow's left side, 4dp after the icon, where one line of centered text is
        // shown.
        params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.constrainedWidth = true;
        params.leftToRight = ivIcon.getId();
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.rightToLeft = ivArrow.getId();
        params.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        params.leftMargin = DensityUtils.dp2px(getContext(), 4);
        tvTitle.setLayoutParams(params);

        addView(tvTitle);

        // The arrow is pinned 6dp in from the right edge, and its top and bottom constraints
        // center it vertically.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.rightToRight = LayoutParams.PARENT_ID;
        params.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        params.rightMargin = DensityUtils.dp2px(getContext(), 6);
        ivArrow.setLayoutParams(params);
        addView(ivArrow);
    }
}
