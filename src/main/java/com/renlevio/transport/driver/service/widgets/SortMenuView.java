/*
 * Vertical white-backed menu made of a thin top separator and a RecyclerView of text options, one
 * of which is shown as selected. setData installs the option strings and the initial selected
 * index. The adapter bound in init compares each row's position with selectedPosition to pick
 * colour, weight and check icon. A tap reports the position through the optional callback, then
 * moves the selection and rebinds every row.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.driver.service.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SortMenuView extends ShapeLinearLayout {
    private RecyclerView listView;
    ActivityCallBack<Integer> callBack;
    BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Index of the highlighted row; -1, the default, matches no row, so nothing is highlighted.
     */
    int selectedPosition = -1;
    /**
     * Field initialisers run after the View superclass constructor, so getContext is already
     * usable here and both colours are ready before init.
     */
    int textColor = ContextCompat.getColor(getContext(), R.color.textcolorPrimary);
    int textColorSelected = ContextCompat.getColor(getContext(), R.color.common_accent_color);

    public SortMenuView(Context context) {
        this(context, null);
    }

    public SortMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCallBack(ActivityCallBack<Integer> callBack) {
        this.callBack = callBack;
    }

    void init() {
        setOrientation(LinearLayout.VERTICAL);
        getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
        View v = new View(getContext());
        v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.stroke_color));
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_0_5)));
        addView(v);
        listView = new RecyclerView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(lp);
        addView(listView);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_line_05));
        listView.addItemDecoration(divider);

        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.ser_item_menu_sort) {
            @Override
            protected void convert(@NonNull @NotNull BaseViewHolder holder, String item) {
                TextView tvTitle = holder.getView(R.id.textView);
                tvTitle.setText(item);
                // Both branches set colour, typeface and drawable, because a recycled row may
                // arrive still styled as the selected one.
                if (holder.getBindingAdapterPosition() == selectedPosition) {
                    tvTitle.setTextColor(textColorSelected);
                    tvTitle.setTypeface(null, Typeface.BOLD);
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            ContextCompat.getDrawable(getContext(), R.drawable.ser_checked),
                            null); // 显示选中图标

                } else {
                    tvTitle.setTextColor(textColor);
                    tvTitle.setTypeface(null, Typeface.NORMAL);
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            null,
                            null); // 恢复默认状态
                }
            }
        };
        // Example: with row 2 selected, tapping row 0 calls back with 0, sets selectedPosition to
        // 0 and rebinds all rows, so row 0 turns bold with the check icon and row 2 returns to
        // normal. Tapping the already selected row still fires the callback.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (callBack != null)
                callBack.onActivityCallBack(position);
            selectedPosition = position;
            mAdapter.notifyDataSetChanged();
        });
        listView.setAdapter(mAdapter);
    }

    public void setData(List<String> data, int selectedPosition) {
        // Set before the new list so the rows bound from it already use the new selection.
        this.selectedPosition = selectedPosition;
        mAdapter.setNewInstance(data);
    }
}
