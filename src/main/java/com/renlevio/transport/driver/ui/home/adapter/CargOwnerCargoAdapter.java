/*
 * Cargo list adapter for a cargo owner's own listing. It binds each row exactly like
 * FindCargoAdapter, then hides the owner's avatar, name, deal count and score.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;

public class CargOwnerCargoAdapter extends FindCargoAdapter {
    public CargOwnerCargoAdapter(boolean isInFindCargo) {
        super(isInFindCargo);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CargoListBean item) {
        // The parent binds everything first, including the ad slot and reward icon, so the hides
        // below must come after it to take effect.
        super.convert(holder, item);
        // setVisible(false) makes these views invisible rather than gone, so the row keeps their
        // space.
        holder.setVisible(R.id.ivAvatar,false);
        holder.setVisible(R.id.tvName,false);
        holder.setVisible(R.id.labelOrderNum,false);
        holder.setVisible(R.id.tvOrderNum,false);
        holder.setVisible(R.id.labelScore,false);
        holder.setVisible(R.id.tvScore,false);
    }

    /**
     * Returns a plain load-more module for this adapter, giving list owners paging.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
