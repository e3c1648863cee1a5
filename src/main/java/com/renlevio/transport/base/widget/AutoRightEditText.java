package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box whose text sits at the right end while it fits on one line, and moves to the left as
 * soon as it wraps, so long text reads normally.
 */
public class AutoRightEditText extends AppCompatEditText {

    public AutoRightEditText(Context context) {
        super(context);
    }

    public AutoRightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateGravity();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The line count is only known after the new text has been laid out.
        post(this::updateGravity);
    }

    private void updateGravity() {
        int horizontal = getLineCount() > 1 ? Gravity.START : Gravity.END;
        int gravity = horizontal | Gravity.CENTER_VERTICAL;
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
