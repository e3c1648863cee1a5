/*
 * Each bean's truckPlateNumber fills one cell, and taps come back through this adapter's own
 * listener type as the tapped view and its position.
 */
package com.renlevio.transport.driver.service.track.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;

import java.util.List;

/**
 * The plates queried before, one cell each. A tap goes to the {@link OnItemClickListener} with
 * the position in the list handed to {@link #setData}.
 */
public class TrackQueryHistoryAdapter extends BaseQuickAdapter<TrackQueryHistoryBean, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public TrackQueryHistoryAdapter() {
        super(R.layout.ser_item_select_truck);
        // The library listener is set once and reads onItemClickListener at tap time, so a
        // listener set later still gets taps. With none set, a tap does nothing.
        setOnItemClickListener((adapter, view, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    public void setData(List<TrackQueryHistoryBean> data) {
        setNewInstance(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TrackQueryHistoryBean item) {
        // A bean whose plate is null gets an empty cell, because TextView.setText(null) shows no
        // text.
        holder.setText(R.id.textView, item.truckPlateNumber);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
