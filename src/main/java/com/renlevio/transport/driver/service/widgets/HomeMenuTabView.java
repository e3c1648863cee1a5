/*
 * Builds a filter tab entirely in code: a rounded light-grey background, an icon on the left, a
 * centred one-line title and an arrow on the right, all placed with ConstraintLayout rules.
 * Selecting the view switches the title colour and swaps the arrow between its up and down
 * drawables. The selected and unselected colour setters only store values, which the next
 * setSelected call applies. The other setters change the child views straight away.
 */
package com.renlevio.transport.driver.service.widgets;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeView;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.driver.service.R;

public class HomeMenuTabView extends ConstraintLayout {

    TextView tvTitle;
    ImageView ivArrow, ivIcon;
    int arrowOpened = R.drawable.filter_icon_arrow_up;
    int arrowClosed = R.drawable.filter_icon_arrow_down;
    /**
     * Field initializers run after the superclass constructor returns, so getContext() already
     * holds the context passed in.
     */
    int textColorSelected = ContextCompat.getColor(getContext(), R.color.common_accent_color);
    int textColorNormal = ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark);

    public HomeMenuTabView(@NonNull Context context) {
        this(context, null);
    }

    public HomeMenuTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenuTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeMenuTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setText(String str) {
        tvTitle.setText(str);
    }

    public void setTextSize(int unit, float size) {
        tvTitle.setTextSize(unit, size);
    }

    /**
     * Changes the arrow's left margin on its existing layout params in place. The change shows up
     * only when the view is next laid out.
     */
    public void setCompoundDrawablePadding(int paddingLeft) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivArrow.getLayoutParams();
        params.leftMargin = paddingLeft;
    }

    public HomeMenuTabView setArrowDrawable(Drawable drawable) {
        ivArrow.setImageDrawable(drawable);
        return this;
    }

    public HomeMenuTabView setMaxLines(int maxLines) {
        tvTitle.setMaxLines(maxLines);
        return this;
    }

    public HomeMenuTabView setTextGravity(int gravity) {
        tvTitle.setGravity(gravity);
        return this;
    }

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


    /**
     * The value is only stored here. The title keeps its current colour until setSelected runs.
     */
    public HomeMenuTabView setTextColorSelected(int color) {
        this.textColorSelected = color;
        return this;
    }

    public HomeMenuTabView setTextColorUnSelected(int color) {
        this.textColorNormal = color;
        return this;
    }

    public HomeMenuTabView setIconRes(int iconRes) {
        this.ivIcon.setImageResource(iconRes);
        return this;
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected runs first, so the framework's selected state is updated along with
        // the colour and arrow.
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
        // The background view is added first, so it is drawn beneath the icon, title and arrow
        // that are added after it.
        ShapeView shapeView = new ShapeView(getContext());
        // The 15 dp radius is converted to pixels with DensityUtils, and the fill is a fixed solid
        // colour.
        shapeView.getShapeDrawableBuilder()
                .setRadius(DensityUtils.dp2px(getContext(), 15))
                .setShape(GradientDrawable.RECTANGLE)
                .setSolidColor(Color.parseColor("#F5F6F7"))
                .intoBackground();
        // A width of 0 with both left and right tied to the parent stretches the background across
        // the full width, minus its 10 dp left margin. Its height wraps the content and is centred
        // vertically.
        LayoutParams shapeParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        shapeParam.topToTop = LayoutParams.PARENT_ID;
        shapeParam.bottomToBottom = LayoutParams.PARENT_ID;
        shapeParam.leftToLeft = LayoutParams.PARENT_ID;
        shapeParam.rightToRight = LayoutParams.PARENT_ID;
        shapeParam.leftMargin = DensityUtils.dp2px(getContext(), 10);
        shapeView.setLayoutParams(shapeParam);
        addView(shapeView);

        tvTitle = new TextView(getContext());
        // The views need generated ids because the title's constraints refer to the icon and the
        // arrow by id.
        tvTitle.setId(View.generateViewId());
        tvTitle.setMaxLines(1);
        tvTitle.setGravity(Gravity.CENTER);
        ivArrow = new ImageView(getContext());
        ivArrow.setId(View.generateViewId());
        // Starts with the closed arrow, which matches the unselected state before any setSelected
        // call.
        ivArrow.setImageResource(arrowClosed);
        ivIcon = new ImageView(getContext());
        ivIcon.setId(View.generateViewId());
        LayoutParams iconParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParam.topToTop = LayoutParams.PARENT_ID;
        iconParam.bottomToBottom = LayoutParams.PARENT_ID;
        iconParam.leftToLeft = LayoutParams.PARENT_ID;
        ivIcon.setLayoutParams(iconParam);
        addView(ivIcon);

        // A width of 0 between the icon's right edge and the arrow's left edge makes the title
        // fill that gap, and constrainedWidth keeps the text inside it. Gravity.CENTER then
        // centres the text within that span.
        LayoutParams titleParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        titleParam.constrainedWidth = true;
        titleParam.leftToRight = ivIcon.getId();
        titleParam.topToTop = LayoutParams.PARENT_ID;
        titleParam.bottomToBottom = LayoutParams.PARENT_ID;
        titleParam.rightToLeft = ivArrow.getId();
        titleParam.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        titleParam.leftMargin = DensityUtils.dp2px(getContext(), 4);
        tvTitle.setLayoutParams(titleParam);
        addView(tvTitle);

        // The arrow is pinned to the parent's right edge with a 4 dp margin, so its position never
        // depends on the length of the title.
        LayoutParams arrowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.topToTop = LayoutParams.PARENT_ID;
        arrowLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        arrowLayoutParams.rightToRight = LayoutParams.PARENT_ID;
        arrowLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        arrowLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 4);
        ivArrow.setLayoutParams(arrowLayoutParams);
        addView(ivArrow);
    }

}
