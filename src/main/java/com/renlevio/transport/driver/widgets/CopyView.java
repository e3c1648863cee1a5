/*
 * Builds, in code, a horizontal row holding a label and a value text, optionally followed by a
 * separator and a copy link. Tapping the value or the link puts the value's current text on the
 * clipboard through AndroidUtil. Colors, texts and the copy flag come from the CopyView styleable
 * attributes. They are read once in the constructor, before the children are created, and no
 * setter changes them afterwards.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;

public class CopyView extends LinearLayout {
    String leftText;
    String titleText;
    boolean showCopy = true;
    /**
     * Field initializers run after the superclass constructor, so getContext is already usable
     * here. These colors are the defaults kept when the attributes are absent.
     */
    int leftTextColor = ContextCompat.getColor(getContext(), R.color.textcolorSecondary);
    int titleTextColor = ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark);
    TextView tvTitle;
    TextView leftTitle;
    TextView line;
    TextView tvCopy;

    public CopyView(Context context) {
        this(context, null);
    }

    public CopyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CopyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes must be read before initView, because it uses the colors, texts and showCopy
        // flag to build the children.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CopyView, defStyleAttr, 0);
        initByAttributes(typedArray);
        typedArray.recycle();
        initView();
    }

    // Indices into the CopyView styleable array
    private void initByAttributes(TypedArray typedArray) {
        leftTextColor = typedArray.getColor(0, leftTextColor);
        titleTextColor = typedArray.getColor(4, titleTextColor);
        leftText = typedArray.getString(1);
        titleText = typedArray.getString(3);
        // When the copy attribute is missing, the copy link is shown.
        showCopy = typedArray.getBoolean(2, true);
    }

    void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftTitle = new TextView(getContext());
        leftTitle.setTextColor(leftTextColor);
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftTitle.setText(leftText);
        addView(leftTitle);

        tvTitle = new TextView(getContext());
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        addView(tvTitle, layoutParams);

        // This is decided once. When showCopy is false, the separator and the link are never
        // created, line and tvCopy stay null, and the value text gets no click listener.
        if (showCopy) {
            line = new TextView(getContext());
            line.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark));
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            line.setText(" | ");
            addView(line);

            tvCopy = new TextView(getContext());
            tvCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.common_accent_color));
            tvCopy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvCopy.setText("复制");
            addView(tvCopy);
            tvTitle.setOnClickListener(v -> copy());
            tvCopy.setOnClickListener(v -> copy());
        }
    }

    /**
     * Copies whatever tvTitle shows at click time, so text set later through setTitleText is what
     * gets copied.
     */
    void copy() {
        if (showCopy) {
            AndroidUtil.clipboardCopyText(getContext(), tvTitle.getText().toString());
        }
    }

    public void setTitleText(String title) {
        this.tvTitle.setText(title);
    }
}
