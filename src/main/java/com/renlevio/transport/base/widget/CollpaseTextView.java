/*
 * A text view that flips between a folded and an expanded state when clicked. The view's selected
 * flag holds the state: open() sets it and shows textOff, and fold() clears it and shows textOn.
 * Each call can also swap an optional end arrow and tells the listener the new state. The
 * constructor reads the styled attributes, decides whether to show the arrow, and then folds. At
 * that point no listener is set yet, so that first fold() sends no callback.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.hjq.widget.view.DrawableTextView;
import com.renlevio.transport.base.R;

public class CollpaseTextView extends DrawableTextView {

    private String textOn = "展开";
    private String textOff = "收起";
    private int arrowOn = R.drawable.comm_arrow_up_grey;
    private int arrowOff = R.drawable.comm_arrow_down_grey;
    /**
     * Starts false and becomes true in the constructor when the layout gives either arrowOn or
     * arrowOff.
     */
    private boolean showArrowView = false;
    private OnStateChangedListener listener;

    public CollpaseTextView(Context context) {
        this(context, null);
    }

    public CollpaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollpaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.comm_ripple_background);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CollpaseTextView);
        if (typedArray.hasValue(R.styleable.CollpaseTextView_textOn)) {
            textOn = typedArray.getString(R.styleable.CollpaseTextView_textOn);
        }
        if (typedArray.hasValue(R.styleable.CollpaseTextView_textOff)) {
            textOff = typedArray.getString(R.styleable.CollpaseTextView_textOff);
        }

        if (typedArray.hasValue(R.styleable.CollpaseTextView_arrowOn)) {
            // Giving a single arrow attribute is enough to turn the arrow on; the other arrow
            // keeps its default drawable.
            arrowOn = typedArray.getResourceId(R.styleable.CollpaseTextView_arrowOn, 0);
            showArrowView = true;
        }

        if (typedArray.hasValue(R.styleable.CollpaseTextView_arrowOff)) {
            arrowOff = typedArray.getResourceId(R.styleable.CollpaseTextView_arrowOff, 0);
            showArrowView = true;
        }
        typedArray.recycle();

        // The view is not selected yet, so isExpand() is false and this shows arrowOff.
        setShowArrowView(showArrowView);

        // Must run before the click listener is set; it puts the initial label (textOn) in place.
        fold();
        setOnClickListener(v -> {
            toggle();
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        listener = l;
    }

    public interface OnStateChangedListener{
        void onStateChanged(boolean isOpened);
    }

    /**
     * Changes only the stored label; the text shown changes on the next open().
     */
    public void setTextOff(String textOff) {
        this.textOff = textOff;
    }

    /**
     * Changes only the stored label; the text shown changes on the next fold().
     */
    public void setTextOn(String textOn) {
        this.textOn = textOn;
    }

    public void setShowArrowView(boolean showArrowView) {
        this.showArrowView = showArrowView;
        if (this.showArrowView) {
            int intArrow = isExpand() ? arrowOn : arrowOff;
            Drawable arrowDrawable = ContextCompat.getDrawable(getContext(), intArrow);
            // A width or height still at zero takes the drawable's intrinsic size; a value already
            // set is kept.
            if (mDrawableWidth == 0) {
                mDrawableWidth = arrowDrawable.getIntrinsicWidth();
            }
            if (mDrawableHeight == 0) {
                mDrawableHeight = arrowDrawable.getIntrinsicHeight();
            }
            setCompoundDrawablesRelative(null, null, arrowDrawable, null);
        }else{
            setCompoundDrawablesRelative(null, null, null, null);
        }
    }


    /**
     * Chooses the branch from the selected flag, so a state set by open() or fold() directly is
     * honored here.
     */
    public void toggle(){
        if (isSelected()){
            fold();
        }else{
            open();
        }
    }

    public boolean isExpand(){
        return isSelected();
    }

    public void open() {
        setSelected(true);
        setText(textOff);
        if (showArrowView) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), arrowOn), null);
        }
        // The listener fires on every call, even when the view was already open.
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    public void fold() {
        setText(textOn);
        setSelected(false);
        if (showArrowView) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), arrowOff), null);
        }
        // The listener fires on every call, even when the view was already folded.
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }


}
