/*
 * Shows a list of tag strings in which the tapped tag is marked selected, and caps the visible
 * count at 8 while collapsed. toggleItemClick and setCollapsing change that state and redraw the
 * whole list; convert and getDefItemCount read it.
 */
package com.renlevio.transport.driver.ui.other.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;

public class EvaluateTitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EvaluateTitleAdapter() {
        super(R.layout.item_evalutate_title);
    }

    public EvaluateTitleAdapter(int layoutResId) {
        super(layoutResId);
    }

    private String selectedItem;
    boolean collapsing = true;  // 是否折叠

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvItem = helper.getView(R.id.textView);
        tvItem.setText(item);
        // The match is by string value, so duplicate tags are all highlighted together.
        tvItem.setSelected(item.equals(selectedItem));
    }

    // 被点击后设置点击的标识
    public void toggleItemClick(int position) {
        // The tag text is stored, not the position, so the selection follows the value if the list
        // changes.
        selectedItem = getItem(position);
        notifyDataSetChanged();
    }


    // 设置折叠
    public void setCollapsing(boolean collapsing) {
        this.collapsing = collapsing;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemCount() {
        // Collapsed is the start state. For example, 12 tags show 8 rows and 5 tags show all 5.
        if (collapsing) {
            int defItemCount = super.getDefItemCount();
            //最多返回8个item，如果不足8个则返回默认的总数
            return Math.min(8, defItemCount);
        }
        return super.getDefItemCount();
    }
}
