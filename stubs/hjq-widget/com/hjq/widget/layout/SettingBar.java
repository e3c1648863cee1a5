// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.widget.R;

/**
 * Clickable settings row: a frame that shows android:text as its label on the start side, and any
 * child views given in the layout.
 */
public class SettingBar extends FrameLayout {

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        CharSequence text = array.getText(R.styleable.SettingBar_android_text);
        array.recycle();
        if (text != null) {
            TextView label = new TextView(context);
            label.setText(text);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }
}
