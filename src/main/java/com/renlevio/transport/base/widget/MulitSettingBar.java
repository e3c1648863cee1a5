/*
 * Builds a settings row in code: a title at the top start, a subtitle under it, and a right-hand
 * text that can carry a trailing arrow, all inside a shape-styled relative layout. Every
 * constructor ends in initView. initView creates the three text views, gives them default sizes,
 * colours and padding, places them with relative-layout rules, and then overrides those defaults
 * from the MultiSettingBar XML attributes. Each public setter forwards to one of the three views,
 * so the same properties can also be changed from code after inflation.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.widget.view.SmartTextView;
import com.renlevio.transport.base.R;

public class MulitSettingBar extends ShapeRelativeLayout {
    /**
     * initView creates these three views, and every constructor reaches initView; each setter
     * below writes to one of them.
     */
    TextView titleView;
    TextView subTitleView;
    TextView rightView;

    public MulitSettingBar(@NonNull Context context) {
        this(context, null);
    }

    public MulitSettingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here with a null attribute set and a zero default
     * style, so initView runs from this one place.
     */
    public MulitSettingBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    void initView(AttributeSet attrs) {
        titleView = new AppCompatTextView(getContext());
        // The generated ID matters because the subtitle's BELOW rule refers to the title by ID;
        // without one the rule could not place the subtitle.
        titleView.setId(View.generateViewId());


        subTitleView = new SmartTextView(getContext());
        subTitleView.setId(View.generateViewId());

        rightView = new AppCompatTextView(getContext());
        rightView.setId(View.generateViewId());

        // Default padding is 14dp left and right and 10dp top and bottom; any android padding
        // attribute read later replaces only its own side.
        int spaceHeight = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        int spaceWidth = getResources().getDimensionPixelOffset(R.dimen.dp_14);
        setPadding(spaceWidth, spaceHeight, spaceWidth, spaceHeight);


        // The text appearance is applied first so that the explicit size after it wins.
        // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        titleView.setTextAppearance(R.style.TitleTextStyle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
        subTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
        rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
        rightView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_6));

        LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In RelativeLayout rules, -1 is RelativeLayout.TRUE and turns the anchor on, so the title
        // sits in the top start corner.
        titleLayoutParams.addRule(ALIGN_PARENT_START, -1);
        titleLayoutParams.addRule(ALIGN_PARENT_TOP, -1);
        addView(titleView, titleLayoutParams);

        LayoutParams subTitleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a vertical rule is set, so the subtitle starts at the parent's start edge and sits
        // 4dp under the title.
        subTitleLayoutParams.addRule(BELOW, titleView.getId());
        subTitleLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dp_4), 0, 0);
        addView(subTitleView, subTitleLayoutParams);

        LayoutParams rightLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right text is pinned to the right edge and centred in the row's height, with its
        // margins cleared to zero.
        rightLayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
        rightLayoutParams.addRule(CENTER_VERTICAL, -1);
        rightLayoutParams.setMargins(0,0,0,0);
        addView(rightView, rightLayoutParams);

        // Attributes are read only after the views exist, because each branch calls a setter that
        // writes into a child view. Text and sizes change only when their attribute is present, so
        // any that are left out keep the defaults set above.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MultiSettingBar);
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_titleText))
            setTitleText(typedArray.getString(R.styleable.MultiSettingBar_bar_titleText));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_titleTextSize))
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_bar_titleTextSize, getResources().getDimensionPixelOffset(R.dimen.sp_15)));

        // Colours are set unconditionally. With no attribute, the title gets textcolorPrimaryDark,
        // which replaces any colour from TitleTextStyle.
        setTitleTextColor(typedArray.getColor(R.styleable.MultiSettingBar_bar_titleTextColor, ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark)));

        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_subTitleText))
            setSubTitle(typedArray.getString(R.styleable.MultiSettingBar_bar_subTitleText));

        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_subTitleTextSize))
            setSubTitleTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_bar_subTitleTextSize, getResources().getDimensionPixelOffset(R.dimen.sp_13)));

        setSubTitleTextColor(typedArray.getColor(R.styleable.MultiSettingBar_bar_subTitleTextColor, ContextCompat.getColor(getContext(), R.color.textcolorSecondary)));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rightText))
            setRightText(typedArray.getString(R.styleable.MultiSettingBar_bar_rightText));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rightTextSize))
            setRightTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_bar_rightTextSize, getResources().getDimensionPixelOffset(R.dimen.sp_13)));


        // Each padding side is read on its own and written back together with the three current
        // values. For example, setting only paddingTop in XML keeps 14dp left and right and 10dp
        // at the bottom.
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingLeft))
            setPadding(typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingLeft, spaceWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingRight))
            setPadding(getPaddingLeft(), getPaddingTop(), typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingRight, spaceWidth), getPaddingBottom());
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingTop))
            setPadding(getPaddingLeft(), typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingTop, spaceHeight), getPaddingRight(), getPaddingBottom());
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingBottom))
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingBottom, spaceHeight));

        setRightTextColor(typedArray.getColor(R.styleable.MultiSettingBar_bar_rightTextColor, ContextCompat.getColor(getContext(), R.color.textcolorSecondary)));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rightTextHint))
            setRightTextHint(typedArray.getString(R.styleable.MultiSettingBar_bar_rightTextHint));

        // The arrow changes only when this attribute is present; nothing above adds a drawable, so
        // a bar without the attribute shows no arrow.
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rigthRrowVisible))
            setRightArrowVisible(typedArray.getBoolean(R.styleable.MultiSettingBar_bar_rigthRrowVisible, true));

        // The array is recycled only after the last read, since it must not be used once it is
        // returned.
        typedArray.recycle();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public void setSubTitleTextSize(int unit, float size) {
        subTitleView.setTextSize(unit, size);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitle(String subTitleText) {
        subTitleView.setText(subTitleText);
    }

    public void setSubTitleTextColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setRightText(String rightText) {
        rightView.setText(rightText);
    }

    public void setRightTextHint(String rightHintText) {
        rightView.setHint(rightHintText);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightTextSize(int unit, float size) {
        rightView.setTextSize(unit, size);
    }

    public void setRightArrowVisible(boolean visible) {
        Drawable arrowDrawable;
        // Visible loads the grey arrow resource; hidden passes null, which clears the slot.
        if (visible) arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.comm_arrow_right_grey);
        else arrowDrawable = null;
        // The arrow keeps its intrinsic size and goes in the right slot, 6dp from the text through
        // the compound padding set in initView; the other three slots are always cleared.
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
    }
}
