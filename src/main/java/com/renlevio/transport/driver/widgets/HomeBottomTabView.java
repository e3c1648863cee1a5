package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.renlevio.transport.base.widget.BottomTabView;

/**
 * The cargo tab of the main screen's bottom bar: a BottomTabView whose icon and title colours the
 * main screen swaps as the tab changes state.
 */
public class HomeBottomTabView extends BottomTabView {

    public HomeBottomTabView(Context context) {
        super(context);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
