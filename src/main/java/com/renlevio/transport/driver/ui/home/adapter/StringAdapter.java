/*
 * Shows strings as checkable labels in single- or multi-select mode. A tap toggles that position
 * in selectList and rebinds every row so convert can mark the selected ones. While collapsing is
 * on, only the first eight items are shown. Because the selection stores positions, it refers to
 * whatever strings sit at those positions when it is read.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    boolean multipe = false;
    boolean collapsing = true;
    /**
     * Holds positions in the order they were selected; getSelectedItem and getSelectedPosition
     * read only the first entry.
     */
    private List<Integer> selectList = new ArrayList<>();

    public StringAdapter(boolean multipe) {
        super(R.layout.item_checked_textview);
        this.multipe = multipe;
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                toggle(i);
            }
        });
    }

    public boolean toggle(int position) {
        if (selectList.contains(position)) {
            // Integer.valueOf forces remove(Object); remove(int) would instead drop the entry at
            // that index.
            selectList.remove(Integer.valueOf(position));
        } else {
            // In single mode the earlier choice is discarded, so at most one position stays
            // selected.
            if (!multipe) {
                selectList.clear();
            }
            selectList.add(position);
        }
        notifyDataSetChanged();
        // Reports whether the position is selected after the toggle.
        return selectList.contains(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String s) {
        TextView textView = (TextView) holder.getView(R.id.textView);
        textView.setText(s);
        textView.setSelected(selectList.contains(holder.getBindingAdapterPosition()));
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
        // getItemOrNull leaves the selection empty when there are no items, instead of failing.
        String item = getItemOrNull(0);
        if (item != null)
            selectList.add(0);
        notifyDataSetChanged();
    }

    public String getSelectedItem() {
        if (selectList == null || selectList.isEmpty()) {
            return null;
        }
        return getItem(selectList.get(0));
    }

    public int getSelectedPosition() {
        if (selectList == null || selectList.isEmpty()) {
            return -1;
        }
        return selectList.get(0);
    }

    public List<Integer> getSelectedList() {
        return selectList;
    }

    public void setCollapsing(boolean collapsing) {
        this.collapsing = collapsing;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemCount() {
        if (collapsing) {
            // Caps the reported count at eight; for example, 12 items show 8 and 5 items show 5.
            return Math.min(8, super.getDefItemCount());
        } else {
            return super.getDefItemCount();
        }
    }
}
