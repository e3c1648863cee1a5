/*
 * Marquee text view used for the rank tip, adding only the three standard view constructors and an
 * onDraw that does nothing beyond the parent's drawing.
 */
package com.renlevio.transport.driver.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.xin.marquee.text.view.MarqueeTextView;

public class RankTipTextView extends MarqueeTextView {
    public RankTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankTipTextView(Context context) {
        super(context);
    }

    public RankTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
