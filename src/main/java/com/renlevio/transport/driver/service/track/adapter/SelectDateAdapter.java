package com.renlevio.transport.driver.service.track.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;

import java.util.List;

/**
 * The picked dates as chips; a bought date is shown selected. A tap goes to the
 * {@link OnItemClickListener} (callers remove the date from the list they handed in).
 */
public class SelectDateAdapter extends BaseQuickAdapter<SelectItemBean, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public SelectDateAdapter() {
        super(R.layout.ser_item_select_date);
        setOnItemClickListener((adapter, view, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * Shows the list itself (not a copy), so callers that change it and call notifyDataSetChanged
     * see the change.
     */
    public void setData(List<SelectItemBean> data) {
        setNewInstance(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelectItemBean item) {
        holder.setText(R.id.tv_date, item.getDate());
        holder.getView(R.id.tv_date).setSelected(item.isHasBuy());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
