/*
 * Shows dictionary entries as checkable labels in single- or multi-select mode. If the first entry
 * is "不限", it cannot be selected together with any other entry. Taps update selectList, which
 * holds the entries themselves, and every change rebinds all rows so convert can mark them. While
 * collapsing is on, only the first eight entries are shown.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class TruckTypeAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {
    boolean multipe = false;
    boolean collapsing = true;
    /**
     * Holds the selected entries, matched by DictBean equality; getSelectedItem returns this live
     * list.
     */
    private List<DictBean> selectList = new ArrayList<>();

    private boolean isLargeTextSize = false;

    public TruckTypeAdapter(int layoutId, boolean multipe) {
        super(layoutId);
        this.multipe = multipe;
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                DictBean dictBean = getItem(i);
                if (i == 0) {
                    //选中的是不限，要切换到不限状态
                    if ("不限".equals(dictBean.getValue())) {
                        // Clearing first means the toggle below always re-selects "不限" alone, even
                        // when it was already selected.
                        selectList.clear();
                    }
                } else {
                    //切换不是不限，取消不限的选择
                    if ("不限".equals(getItem(0).getValue())) {
                        // Picking any other entry drops "不限" first, so it never coexists with
                        // specific entries.
                        selectList.remove(getItem(0));
                    }
                }
                toggle(dictBean);
                // If the tap left nothing selected, the selection falls back to "不限" whenever that
                // option is present.
                if (selectList.isEmpty() && "不限".equals(getItem(0).getValue())) {
                    selectFirst();
                }
            }
        });
    }

    public TruckTypeAdapter(boolean multipe) {
        this(R.layout.item_checked_textview, multipe);
    }

    public void setLargeTextSize(boolean largeTextSize) {
        isLargeTextSize = largeTextSize;
    }

    //返回切换后是否选中
    public boolean toggle(DictBean position) {
        // Returns whether the given entry is selected after the toggle.
        boolean isSelected = true;
        if (selectList.contains(position)) {
            selectList.remove(position);
            isSelected = false;
        } else {
            // In single mode the earlier entry is discarded, so at most one stays selected.
            if (!multipe) {
                selectList.clear();
            }
            selectList.add(position);
        }
        notifyDataSetChanged();
        return isSelected;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DictBean s) {
        TextView textView = (TextView) holder.getView(R.id.textView);
        textView.setText(s.getValue());
        textView.setSelected(selectList.contains(s));
        // Sets 16sp only after setLargeTextSize(true). That setter does not rebind, so it takes
        // effect on the next bind.
        if (isLargeTextSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        selectList.clear();
        notifyDataSetChanged();
    }

    public void selectFirst() {
        selectList.clear();
        // getItemOrNull leaves the selection empty when there are no entries, instead of failing.
        DictBean item = getItemOrNull(0);
        if (item != null)
            selectList.add(item);
        notifyDataSetChanged();
    }

    public List<DictBean> getSelectedItem() {
        return selectList;
    }

    public void setCollapsing(boolean collapsing) {
        this.collapsing = collapsing;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemCount() {
        if (collapsing) {
            // Caps the reported count at eight; for example, 12 entries show 8 and 5 show 5.
            return Math.min(8, super.getDefItemCount());
        } else {
            return super.getDefItemCount();
        }
    }
}
