// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view.dropdownmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that draws its text and a side drawable together in the middle of the view.
 */
public class DrawableCenterTextView2 extends AppCompatTextView {

    public DrawableCenterTextView2(Context context) {
        super(context);
    }

    public DrawableCenterTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the drawable on one side (0 left, 1 top, 2 right, 3 bottom) at the given size, or removes
     * the drawable of that side when it is null.
     */
    public void setDrawable(int gravity, Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        Drawable[] drawables = getCompoundDrawables();
        if (gravity >= 0 && gravity < drawables.length) {
            drawables[gravity] = drawable;
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable side = drawables[0] != null ? drawables[0] : drawables[2];
        if (side != null && getLayout() != null && getLineCount() > 0) {
            float textWidth = getLayout().getLineWidth(0);
            float contentWidth = textWidth + side.getBounds().width() + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            // Shift the left drawable and text right (or the right pair left) into the middle.
            float dx = free / 2 * (drawables[0] != null ? 1 : -1);
            int save = canvas.save();
            canvas.translate(dx, 0);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
            return;
        }
        super.onDraw(canvas);
    }
}
