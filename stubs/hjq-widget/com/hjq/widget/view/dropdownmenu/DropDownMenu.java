// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.view.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs with a drop-down area under it. A tap on a tab opens the menu view given with that tab
 * over a dimmed backdrop (a tap on the open tab or the backdrop closes it).
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout mTabLayout;
    private final FrameLayout mMenuContainer;
    private final List<View> mTabs = new ArrayList<>();
    private final List<View> mMenus = new ArrayList<>();
    private int mOpenIndex = -1;
    private OnMenuStateChangeListener mListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        mTabLayout.setGravity(Gravity.CENTER_VERTICAL);
        int tabHeight = (int) (44 * getResources().getDisplayMetrics().density);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
        mMenuContainer = new FrameLayout(context);
        mMenuContainer.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        mMenuContainer.setVisibility(GONE);
        mMenuContainer.setOnClickListener(v -> closeMenu());
        addView(mMenuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds a text tab for the menu view; weight 0 makes the tab as wide as its text. */
    public TabView addTab(String text, View menuView, float weight) {
        TabView tabView = new TabView(getContext());
        tabView.setText(text);
        tabView.setGravity(Gravity.CENTER);
        addCustomTab(tabView, menuView, weight, null);
        return tabView;
    }

    /**
     * Adds a tab view of the caller's own for the menu view. Layout params the view already has are
     * kept; otherwise weight 0 makes it wrap its content. The click listener, when given, hears each
     * tap on the tab as well.
     */
    public void addCustomTab(View tabView, View menuView, float weight, View.OnClickListener clickListener) {
        if (!(tabView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            tabView.setLayoutParams(weight > 0
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, weight)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        final int index = mTabs.size();
        mTabs.add(tabView);
        mMenus.add(menuView);
        mTabLayout.addView(tabView);
        menuView.setVisibility(GONE);
        menuView.setClickable(true);
        mMenuContainer.addView(menuView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tabView.setOnClickListener(v -> {
            if (mOpenIndex == index) {
                closeMenu();
            } else {
                showMenu(index);
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    /** Adds a view between tabs that opens nothing. */
    public void addDividerView(View view, float weight) {
        if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            view.setLayoutParams(weight > 0
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, weight)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mTabLayout.addView(view);
    }

    /** Sets the text of the tab at that index, when it is a text tab. */
    public void setTabText(int index, CharSequence text) {
        if (index >= 0 && index < mTabs.size() && mTabs.get(index) instanceof TabView) {
            ((TabView) mTabs.get(index)).setText(text);
        }
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        mListener = listener;
    }

    private void showMenu(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
            mMenus.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mOpenIndex = index;
        mMenuContainer.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onMenuShow(index);
        }
    }

    public void closeMenu() {
        if (mOpenIndex < 0) {
            return;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(false);
            mMenus.get(i).setVisibility(GONE);
        }
        mOpenIndex = -1;
        mMenuContainer.setVisibility(GONE);
        if (mListener != null) {
            mListener.onMenuClose();
        }
    }

    /** Text tab made by {@link #addTab(String, View, float)}. */
    public static class TabView extends DrawableCenterTextView2 {

        public TabView(Context context) {
            super(context);
            setSingleLine();
        }
    }

    public interface OnMenuStateChangeListener {

        void onMenuShow(int index);

        void onMenuClose();
    }
}
