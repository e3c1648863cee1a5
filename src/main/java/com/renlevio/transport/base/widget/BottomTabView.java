/*
 * A single bottom-bar tab that inflates a layout holding a title, an icon and a count badge, then
 * fills them from XML attributes or from setters. It keeps its own selected flag, and setSelected
 * pushes that state to the title and icon so their state-dependent drawables and colours follow.
 * BottomMenuBar drives each tab through setSelected and startRotation on every click. The badge is
 * controlled by setCount, setVisible and setNewIconSize, and the press effect runs from an
 * AnimatorSet built on first use.
 */
package com.renlevio.transport.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;

public class BottomTabView extends RelativeLayout {
    /**
     * Backs isSelected and is kept in step only by setSelected.
     */
    private boolean isSelected = false;
    private AnimatorSet animatorSet;
    private ObjectAnimator mObjectAnimator;

    public BottomTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    protected TextView tabTitle, tabCount;
    protected ImageView tabIcon;

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the layout's views become children here and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.comm_bottom_tab_layout, this);
        tabTitle = findViewById(R.id.tabTitle);
        tabCount = findViewById(R.id.tabCount);
        tabIcon = findViewById(R.id.tabIcon);
        // Without attributes, as for tabs created in code, only the background is set and the
        // setters fill in the rest.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBar_TabView);
            String title = ta.getString(R.styleable.BottomBar_TabView_tabTitle);

            if (title != null) {
                tabTitle.setText(title);
            }

            int iconRes = ta.getResourceId(R.styleable.BottomBar_TabView_tabIcon, 0);
            if (iconRes != 0) {
                tabIcon.setImageResource(iconRes);
            }

            // 0 doubles as "not set" and keeps the layout's size; a set size is applied in raw
            // pixels because it is already converted.
            int size = ta.getDimensionPixelOffset(R.styleable.BottomBar_TabView_tabTitleSize, 0);
            if (size != 0) {
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            // The icon stays visible when the attribute is absent.
            boolean visibleVisible = ta.getBoolean(R.styleable.BottomBar_TabView_tabIconVisible, true);
            tabIcon.setVisibility(visibleVisible ? VISIBLE : GONE);

            int activeColorRes = ta.getResourceId(R.styleable.BottomBar_TabView_tabTitleColor, 0);
            if (activeColorRes != 0) {
                // Loaded as a colour state list so the title colour can follow the selected state
                // pushed in setSelected.
                tabTitle.setTextColor(ContextCompat.getColorStateList(context, activeColorRes));
            }
            // Recycled only after the last read, because the TypedArray cannot be used afterwards.
            ta.recycle();
        }

        setBackgroundResource(R.drawable.comm_tab_background);
    }


    public void setTitle(String title) {
        tabTitle.setText(title);
    }

    public void setTitleColor(@ColorRes int colorRes) {
        tabTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitleColorStateList(@ColorRes int colorStateListRes) {
        tabTitle.setTextColor(ContextCompat.getColorStateList(getContext(), colorStateListRes));
    }

    public void setIcon(@DrawableRes int tabIcon) {
        this.tabIcon.setImageResource(tabIcon);
    }

    /**
     * Counts above 99 show "99+", so 150 becomes "99+"; for zero or negative counts the text is
     * still set but the badge is hidden.
     */
    public void setCount(int count) {
        String res = "";
        if (count > 99) {
            res = "99+";
        } else {
            res = String.valueOf(count);
        }

        tabCount.setText(res);
        tabCount.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Changes badge visibility only and leaves its text as it was.
     */
    public void setVisible(boolean visible) {
        tabCount.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNewIconSize(final boolean small) {
        // Deferred to the next layout pass, when tabCount has layout params; the listener removes
        // itself, so each call resizes once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int sise = 0;
                        if (small) {
                            sise = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                        } else {
                            sise = getResources().getDimensionPixelSize(R.dimen.dp_10);
                        }
                        ViewGroup.LayoutParams params = tabCount.getLayoutParams();
                        params.width = sise;
                        params.height = sise;
                        tabCount.setLayoutParams(params);
                    }
                });
    }

    public String getCount() {
        return tabCount.getText().toString();
    }

    @Override
    public void setSelected(boolean selected) {
        // Title and icon get the state too, so their drawable states update along with this view.
        tabTitle.setSelected(selected);
        tabIcon.setSelected(selected);
        isSelected = selected;
        super.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void startRotation() {
        // Built once and reused: x and y scale together from 1 down to 0.9 and back over 100 ms,
        // which is a press pulse rather than a rotation.
        if (animatorSet == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1,0.9f, 1);
            scaleX.setDuration(100);
            scaleX.setInterpolator(new LinearInterpolator());
            scaleX.setRepeatCount(0);
            scaleX.setRepeatMode(ValueAnimator.RESTART);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1, 0.9f,1);
            scaleY.setDuration(100);
            scaleY.setInterpolator(new LinearInterpolator());
            scaleY.setRepeatCount(0);
            scaleY.setRepeatMode(ValueAnimator.RESTART);

            animatorSet = new AnimatorSet();
            animatorSet.play(scaleX).with(scaleY);
        }

        // A click during a running animation does not restart it.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    public void stopRotation() {
        // Does nothing if startRotation has never run.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public ImageView getTabIcon() {
        return tabIcon;
    }
}
