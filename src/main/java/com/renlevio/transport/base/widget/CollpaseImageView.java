/*
 * An arrow button that switches between folded and expanded on each click, using the view's
 * selected state as the expanded flag. It shows the down arrow when folded and the up arrow when
 * expanded. Every open or fold call notifies the listener, even when the state did not change.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.renlevio.transport.base.R;

public class CollpaseImageView extends AppCompatImageButton {
    private OnStateChangedListener listener;

    public CollpaseImageView(Context context) {
        this(context, null);
    }

    public CollpaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollpaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.comm_ripple_background);
        // Runs before any listener can be set, so the initial folded state is never reported.
        fold();
        setOnClickListener(v -> toggle());
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        if (isSelected()) {
            fold();
        } else {
            open();
        }
    }

    public boolean isExpand() {
        return isSelected();
    }

    public void open() {
        setSelected(true);
        setImageResource(R.drawable.comm_arrow_up_grey);
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    public void fold() {
        setImageResource(R.drawable.comm_arrow_down_grey);
        setSelected(false);
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    public interface OnStateChangedListener {
        void onStateChanged(boolean isSelected);
    }
}
