/*
 * Horizontal bottom navigation bar that tracks its BottomTabView children in a list and turns
 * their clicks into listener callbacks. Tabs come either from XML children gathered in
 * onFinishInflate or from addTab, and all of them share one click handler. That handler asks the
 * listener whether to intercept, plays the tab's press animation, then reports either a
 * reselection or a change of selection and updates every tab's selected flag. mCurrentPosition is
 * the only selection state; getCurrentItemPosition reads it, and SavedState keeps it across state
 * saves.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuBar extends ShapeLinearLayout {
    private OnTabSelectedListener mListener;
    /**
     * Order in this list defines the positions used by every callback and by getTab and
     * setCurrentItem; the indexed addTab can make it differ from child order.
     */
    private List<BottomTabView> mTabView = new ArrayList<>();
    /**
     * Starts at 0 although no tab is marked selected yet, so the first click on tab 0 takes the
     * selection branch and reports onTabSelected(0, 0) and then onTabUnselected(0).
     */
    private int mCurrentPosition = 0;

    public BottomMenuBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public BottomMenuBar(Context context) {
        this(context, null);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public BottomMenuBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View childAt;
        // Only direct children of type BottomTabView become tabs; other children get no click
        // handler.
        for (int i = 0; i < getChildCount(); i++) {
            childAt = getChildAt(i);
            if (childAt instanceof BottomTabView) {
                childAt.setOnClickListener(tabClickListener);
                mTabView.add ((BottomTabView) childAt);
            }
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored entirely: there is no animation and no
            // selection change.
            if (mListener == null) {
                return;
            }
            int position = mTabView.indexOf(v);
            // The listener sees the old and new positions before anything changes, so returning
            // true leaves state and visuals untouched.
            if (mListener.onIntercept(mCurrentPosition, position)) {
                return;
            }

            mTabView.get(position).startRotation();
            // Reselection needs both the same position and the tab already selected. Otherwise the
            // position is stored before the callbacks, so getCurrentItemPosition already returns
            // the new value inside them.
            if (mCurrentPosition == position && v.isSelected()) {
                mListener.onTabReselected(position);
            } else {
                final int preSelectPosition = mCurrentPosition;
                mCurrentPosition = position;

                mListener.onTabSelected(position, preSelectPosition);
                mListener.onTabUnselected(preSelectPosition);
                setSelect(position);
            }
        }
    };

    /**
     * Inserts into the tracked list at the given index and wires the click handler; unlike the
     * other overload, it does not call addView.
     */
    public BottomMenuBar addTab(int position, BottomTabView tabView) {
        mTabView.add(position, tabView);
        tabView.setOnClickListener(tabClickListener);
        return this;
    }

    public BottomTabView addTab(Context context, @DrawableRes int iconRes, String title, @ColorRes int titleColor) {
        // Width 0 with weight 1 lets every tab added this way share the bar's width equally, at
        // the fixed bar height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getResources()
                .getDimensionPixelSize(R.dimen.bottombar_height));
        params.weight = 1;
        BottomTabView tabView = new BottomTabView(context);
        tabView.setIcon(iconRes);
        tabView.setTitle(title);
        // 0 means no colour resource, which keeps the layout's default title colour.
        if (titleColor != 0) {
            tabView.setTitleColorStateList(titleColor);
        }
        addView(tabView, params);
        tabView.setOnClickListener(tabClickListener);
        mTabView.add(tabView);
        return tabView;
    }

    private void setSelect(int position) {
        for (int cursorPostion = 0; cursorPostion < mTabView.size(); cursorPostion++) {
            boolean selected = (cursorPostion == position);
            mTabView.get(cursorPostion).setSelected(selected);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public BottomTabView getTab(int position) {
        return mTabView.get(position);
    }

    public void setCurrentItem(int position) {
        // Posted so the click runs after pending layout work; performClick sends it through the
        // same intercept and callback path as a user tap.
        post(new Runnable() {
            @Override
            public void run() {
                mTabView.get(position).performClick();
            }
        });
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public interface OnTabSelectedListener {
        /**
         * Returning true stops the click from being handled.
         */
        boolean onIntercept(int oldPosition, int newPosition);

        void onTabSelected(int position, int preSelectPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return new SavedState(parcelable, mCurrentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        BottomMenuBar.SavedState savedState = (BottomMenuBar.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the two affected tabs are flipped, instead of running the full setSelect loop.
        if (mCurrentPosition != savedState.position) {
            mTabView.get(mCurrentPosition).setSelected(false);
            mTabView.get(savedState.position).setSelected(true);
        }
        mCurrentPosition = savedState.position;
    }

    static class SavedState extends BaseSavedState {
        private int position;

        public SavedState(Parcel source) {
            super(source);
            // Reads in the same order writeToParcel writes: superclass state first, then the
            // position.
            this.position = source.readInt();
        }

        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
