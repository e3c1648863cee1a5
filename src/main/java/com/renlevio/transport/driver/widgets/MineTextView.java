/*
 * Shows a digit string that rolls to each new value instead of switching at once. Every
 * constructor registers the digit order and shows "0" without animation; setContent then waits 800
 * ms, skips text equal to what is shown, animates the change, and hides the view when the text is
 * empty.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.yy.mobile.rollingtextview.RollingTextView;

public class MineTextView extends RollingTextView {
    public MineTextView(Context context) {
        super(context);
        init();
    }

    public MineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    void init() {
        addCharOrder("0123456789");
        setText("0",false);
    }

    public void setContent(CharSequence text) {
        // The equality check runs inside the delayed task, so it compares against the text shown
        // 800 ms later, not at call time.
        postDelayed(() -> {
            if (TextUtils.equals(text, getText())) {
                return;
            }
            setText(text, true);
            refreshVisibilityStatus();
        }, 800);
    }

    private void refreshVisibilityStatus() {
        if (isEmptyContent()) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }
    }

    private boolean isEmptyContent(){
        if (TextUtils.isEmpty(getText())){
            return true;
        }
        return false;
    }
}
