/*
 * Displays chosen cities as a wrapping row of removable chips, each a text view tagged with its
 * CityBean. addCity ignores a city that is already shown and evicts chips related to the new city
 * as parent or child. It then appends a chip and drops the oldest one once the count passes max.
 * Each chip removed by these rules or by a tap is reported through the callback, so the owner can
 * keep its own selection in step. remove() deletes a chip without a callback. getParam reads the
 * selection back from the chip tags in display order.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.widget.DrawableShapeTextView;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedCityView extends FlexboxLayout {
    /**
     * Maximum number of chips kept; it is unbounded by default.
     */
    private int max = Integer.MAX_VALUE;
    /**
     * Told of each chip that addCity or a tap removes, but not of chips removed through remove().
     */
    private ActivitySimpleCallBack<CityBean> callBack;

    public SelectedCityView(Context context) {
        super(context);
    }

    public SelectedCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectedCityView setMax(int max) {
        this.max = max;
        return this;
    }

    public SelectedCityView setCallBack(ActivitySimpleCallBack<CityBean> callBack) {
        this.callBack = callBack;
        return this;
    }

    public void remove(CityBean cityBean) {
        // Compares each tag with CityBean.equals and removes only the first match; no callback
        // fires.
        for (int i = 0; i < getChildCount(); i++) {
            Object data = getChildAt(i).getTag();
            if (cityBean.equals(data)) {
                removeViewAt(i);
                return;
            }
        }
    }

    public void addCity(List<CityBean> cityBeans) {
        // A null list adds nothing. Each entry goes through the single-city rules, so later
        // entries can evict earlier ones.
        for (int i = 0; cityBeans != null && i < cityBeans.size(); i++) {
            addCity(cityBeans.get(i));
        }
    }

    public void addCity(CityBean city) {
        // A duplicate ends the call before any eviction, so adding a city that is already shown
        // changes nothing.
        for (int i = 0; i < getChildCount(); i++) {
            Object data = getChildAt(i).getTag();
            if (city.equals(data)) {
                return;
            }
        }
        // Drop entries that are the parent or a child of the new city
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Walking from the last index keeps the indices still to be visited valid after a
            // removal.
            View childAt = getChildAt(i);
            CityBean cityBean = (CityBean) childAt.getTag();
            if (cityBean.getLevel() == 0 && TextUtils.equals(cityBean.getRegionId(), city.getParentId())) {
                removeViewAt(i);
                if (callBack != null) {
                    callBack.onCallBack(cityBean);
                }
            }
            if (city.getLevel() == 0 && TextUtils.equals(cityBean.getParentId(), city.getRegionId())) {
                removeView(childAt);
                if (callBack != null) {
                    callBack.onCallBack(cityBean);
                }
            }
        }

        DrawableShapeTextView textView = new DrawableShapeTextView(getContext());
        textView.setTag(city);
        addView(textView);
        // Chip styling: a 14 dp icon, a 3 dp gap, one line of white 14 sp text, and a rounded
        // background in the accent color.
        textView.setDrawableSize(DensityUtils.dip2px(getContext(), 14), DensityUtils.dp2px(getContext(), 14));
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFFFFFFFF);
        textView.setMaxLines(1);
        textView.getShapeDrawableBuilder()
                .setShape(0)
                .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_accent_color))
                .setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_16))
                .intoBackground();

        // The drawable is mutated before tinting so that the white tint does not carry over to
        // other users of the same resource.
        Drawable btnClose = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_btn_clear));
        DrawableCompat.setTintList(DrawableCompat.wrap(btnClose.mutate()), ColorStateList.valueOf(0xFFFFFFFF));
        textView.setCompoundDrawablesRelative(null, null, btnClose, null);

        textView.setText(city.getName());
        int padding = DensityUtils.dip2px(getContext(), 12);
        int ver = DensityUtils.dp2px(getContext(), 6);
        textView.setPadding(padding, ver, padding, ver);
        // The listener is on the whole chip, so a tap anywhere on it removes the chip and reports
        // the city.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(v);
                if (callBack != null) {
                    callBack.onCallBack(city);
                }
            }
        });
        // The new chip is already added at this point, so with max 3 a fourth city pushes out the
        // first chip, and that chip's city is reported.
        if (getChildCount() > max) {
            View childAt = getChildAt(0);
            removeViewAt(0);
            if (callBack != null) {
                callBack.onCallBack((CityBean) childAt.getTag());
            }
        }
    }

    public List<CityBean> getParam() {
        // Views without a tag are skipped; chips made by addCity always carry one.
        List<CityBean> param = new ArrayList<>(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag != null) {
                param.add((CityBean) tag);
            }
        }
        return param;
    }
}
