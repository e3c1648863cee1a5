/*
 * Shows a label whose text is led by a prefix in its own colour, by default a red asterisk for a
 * required field. When built from XML, init reads prefix, prefix_color and android:text from the
 * RequiredTextView styleable and renders them through setText(String), which joins prefix and text
 * into one SpannableString and colours only the prefix characters.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renlevio.transport.base.R;

/**
 * 组件 RequiredTextView
 * 必填属性的标签
 */
public class RequiredTextView extends AppCompatTextView {
    //前缀
    private String prefix = "*";
    //前缀颜色
    private int prefixColor = Color.RED;

    public RequiredTextView(Context context) {
        super(context);
    }

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RequiredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RequiredTextView);
        prefix = typedArray.getString(R.styleable.RequiredTextView_prefix);
        prefixColor = typedArray.getInteger(R.styleable.RequiredTextView_prefix_color, Color.RED);
        String text = typedArray.getString(R.styleable.RequiredTextView_android_text);
        // A missing or empty prefix attribute becomes "" so that the concatenation and
        // prefix.length() in setText still work, and the colour span then covers no characters.
        if(TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        if(TextUtils.isEmpty(text)){
            text = "";
        }
        typedArray.recycle();
        setText(text);
    }

    /**
     * The new prefix shows only on the next setText(String) call, because the text already on
     * screen is not rebuilt here.
     */
    public void setPreFix(String prefix) {
        this.prefix = prefix;
    }

    public void setText(String text) {
        // Example: prefix "*" and text "Name" give "*Name", with the span running from index 0 to
        // 1, so only the asterisk is coloured.
        Spannable spannableString = new SpannableString(prefix + text);
        spannableString.setSpan(new ForegroundColorSpan(prefixColor),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(spannableString);
    }
}
