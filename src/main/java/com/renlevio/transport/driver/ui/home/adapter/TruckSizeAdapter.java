package com.renlevio.transport.driver.ui.home.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.TruckSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Truck length chips of the cargo filter, shown by truckLength. A leading "不限" entry is exclusive:
 * picking it clears the others, picking another drops it, and it comes back when nothing is left.
 * While collapsed only the first {@link #COLLAPSED_COUNT} entries show.
 */
public class TruckSizeAdapter extends BaseQuickAdapter<TruckSize, BaseViewHolder> {

    public static final int COLLAPSED_COUNT = 8;
    private static final String UNLIMITED = "不限";

    private final boolean multiple;
    private final List<TruckSize> selectList = new ArrayList<>();
    private boolean collapsed = true;

    public TruckSizeAdapter(boolean multiple) {
        super(R.layout.item_checked_textview);
        this.multiple = multiple;
        setOnItemClickListener((adapter, view, position) -> onItemClicked(position));
    }

    private void onItemClicked(int position) {
        TruckSize item = getItem(position);
        boolean firstIsUnlimited = isUnlimited(getItemOrNull(0));
        if (position == 0 && firstIsUnlimited) {
            selectList.clear();
        } else if (firstIsUnlimited) {
            selectList.remove(getItem(0));
        }
        if (selectList.contains(item)) {
            selectList.remove(item);
        } else {
            if (!multiple) {
                selectList.clear();
            }
            selectList.add(item);
        }
        if (selectList.isEmpty() && firstIsUnlimited) {
            selectList.add(getItem(0));
        }
        notifyDataSetChanged();
    }

    private static boolean isUnlimited(TruckSize size) {
        return size != null && UNLIMITED.equals(size.getTruckLength());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TruckSize item) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(item.getTruckLength());
        textView.setSelected(selectList.contains(item));
    }

    /**
     * The live list of selected sizes.
     */
    public List<TruckSize> getSelectedItems() {
        return selectList;
    }

    /**
     * Back to the default: the leading "不限" entry when there is one, otherwise nothing.
     */
    public void resetSelection() {
        selectList.clear();
        TruckSize first = getItemOrNull(0);
        if (isUnlimited(first)) {
            selectList.add(first);
        }
        notifyDataSetChanged();
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemCount() {
        int count = super.getDefItemCount();
        return collapsed ? Math.min(COLLAPSED_COUNT, count) : count;
    }
}
