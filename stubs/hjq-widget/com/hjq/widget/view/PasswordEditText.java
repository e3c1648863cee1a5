// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText that hides what is typed, with an eye icon at the end that shows or hides the text.
 */
public class PasswordEditText extends AppCompatEditText {

    private final Drawable mEyeDrawable;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEyeDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view);
        if (mEyeDrawable != null) {
            int size = (int) (getTextSize() * 1.2f);
            mEyeDrawable.setBounds(0, 0, size, size);
            Drawable[] drawables = getCompoundDrawablesRelative();
            // This stub shows the same eye icon whether the text is hidden or shown. The library's
            // field swaps between a show icon and a hide icon.
            setCompoundDrawablesRelative(drawables[0], drawables[1], mEyeDrawable, drawables[3]);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEyeDrawable != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - mEyeDrawable.getBounds().width()) {
            boolean hidden = getTransformationMethod() instanceof PasswordTransformationMethod;
            setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            if (getText() != null) {
                setSelection(getText().length());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
