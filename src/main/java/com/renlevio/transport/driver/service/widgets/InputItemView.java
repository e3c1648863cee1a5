/*
 * Compound form row that inflates a title, a text input and a unit label, then sets them up from
 * XML attributes. Every constructor funnels into init, which reads the Ser_InputView styleable.
 * The title, hint and unit texts go to their child views. Tint, right icon, input type, maximum
 * length and input pattern are applied as they are read. The tint is kept in a field so
 * setRightIcon can colour any icon set later, while getText, getHintText and setText pass straight
 * through to the input view.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBarSupport;
import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SmartTextView;
import com.renlevio.transport.base.widget.RequiredTextView;
import com.renlevio.transport.driver.service.R;

public class InputItemView extends FrameLayout {
    /**
     * Last tint given to setRigthIconTint; setRightIcon applies it to each new icon, so a tint set
     * before the icon still takes effect.
     */
    private int mRightIconTint = 0;
    private RequiredTextView tvTitle;
    private SmartTextView tvUnit;
    private RegexEditText inputView;

    public InputItemView(@NonNull Context context) {
        super(context);
        init(null);
    }


    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * The three child lookups depend on the layout being inflated into this view first; with a
     * null attribute set every text stays null and no filter or pattern is installed.
     */
    void init(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_input_item, this, true);
        tvTitle = findViewById(R.id.tvTitle);
        inputView = findViewById(R.id.inputView);
        tvUnit = findViewById(R.id.tvUnit);
        String prefix = null;
        String titletext = null;
        String hint = null;
        String unit = null;
        if (attributeSet != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.Ser_InputView);
            hint = ta.getString(R.styleable.Ser_InputView_ser_hint);
            prefix = ta.getString(R.styleable.Ser_InputView_ser_prefix);
            unit = ta.getString(R.styleable.Ser_InputView_ser_unit);
            titletext = ta.getString(R.styleable.Ser_InputView_ser_titletext);

            // The tint is read before the drawable so that setRightIcon, called just below,
            // already sees the stored colour.
            if (ta.hasValue(R.styleable.Ser_InputView_ser_right_drawableTint)) {
                setRigthIconTint(ta.getColor(R.styleable.Ser_InputView_ser_right_drawableTint, 0));
            }

            if (ta.hasValue(R.styleable.Ser_InputView_ser_right_drawable)) {
                setRightIcon(TitleBarSupport.getDrawable(getContext(), ta.getResourceId(R.styleable.Ser_InputView_ser_right_drawable, 0)));
            }
            if (ta.hasValue(R.styleable.Ser_InputView_android_inputType)) {
                int inputType = ta.getInt(R.styleable.Ser_InputView_android_inputType, 0x0);
                inputView.setInputType(inputType);
            }
            if (ta.hasValue(R.styleable.Ser_InputView_android_maxLength)) {
                // A negative value, including the -1 fallback, adds no length filter, while 0 adds
                // a filter that admits no characters.
                int maxLength = ta.getInt(R.styleable.Ser_InputView_android_maxLength, -1);
                if (maxLength >= 0) {
                    inputView.addFilters(new InputFilter.LengthFilter(maxLength));
                }
            }

            // An explicit pattern wins; the preset type is consulted only when no ser_inputRegex
            // is given.
            if (ta.hasValue(R.styleable.Ser_InputView_ser_inputRegex)) {
                inputView.setInputRegex(ta.getString(R.styleable.Ser_InputView_ser_inputRegex));
            } else if (ta.hasValue(R.styleable.Ser_InputView_ser_regexType)) {
                int regexType = ta.getInt(R.styleable.Ser_InputView_ser_regexType, 0);
                // Value 0 and any value not listed leave the input without a pattern.
                switch (regexType) {
                    case 0:
                        break;
                    case 1: //手机号
                        // A leading 1 followed by at most ten digits, so at most eleven characters
                        // in all.
                        inputView.setInputRegex("[1]\\d{0,10}");
                        break;
                    case 2://中文
                        inputView.setInputRegex("[\\u4e00-\\u9fa5]*");
                        break;
                    case 3://英文
                        inputView.setInputRegex("[a-zA-Z]*");
                        break;
                    case 4://数字
                        inputView.setInputRegex("\\d*");
                        break;
                    case 5://正整数
                        inputView.setInputRegex("[1-9]\\d*");
                        break;
                    case 6: //中文、英文、数字
                        inputView.setInputRegex("[\\u4e00-\\u9fa5a-zA-Z\\d]*");
                        break;
                    case 7://非空字符
                        inputView.setInputRegex("\\S+");
                        break;
                    case 8://两位小数
                        // Matches 0, 0 with a point and up to two decimals such as 0.25, or an
                        // integer starting 1-9 of up to 41 digits with an optional point and up to
                        // two decimals such as 12.5.
                        inputView.setInputRegex("(([0]|(0[.]\\d{0,2}))|([1-9]\\d{0,40}(([.]\\d{0,2})?)))");
                        break;
                    case 9://整数
                        // Either a lone 0 or digits with no leading zero, so 007 does not match.
                        inputView.setInputRegex("[0]|[1-9]\\d*");
                        break;
                }
            }


            // Releases the typed array once every attribute has been read; ta is not used after
            // this.
            ta.recycle();
        }

        // Applied outside the attribute branch so instances built in code also receive these
        // values, which are null there.
        tvTitle.setPreFix(prefix);
        tvTitle.setText(titletext);
        inputView.setHint(hint);
        tvUnit.setText(unit);
    }

    public InputItemView setRigthIconTint(@ColorInt int tintColor) {
        mRightIconTint = tintColor;
        final Drawable drawable = TitleBarSupport.getTextCompoundDrawable(tvUnit, Gravity.RIGHT);
        TitleBarSupport.setDrawableTint(drawable, tintColor);
        return this;
    }

    public InputItemView setRightIcon(Drawable icon) {

        TitleBarSupport.setDrawableTint(icon, mRightIconTint);// 给这个图标着色
        TitleBarSupport.setTextCompoundDrawable(tvUnit, icon, Gravity.RIGHT);
        return this;
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public String getHintText() {
        CharSequence hint = inputView.getHint();
        // A missing hint becomes an empty string instead of null.
        return hint == null ? "" : hint.toString();
    }

    public void setText(CharSequence title) {
        inputView.setText(title);
    }
}
