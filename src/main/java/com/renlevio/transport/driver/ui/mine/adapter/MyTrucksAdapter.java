/*
 * Lists the user's trucks as rows showing the plate number, with text color and background picked
 * from PlateColor by the truck's plate color id. Implementing LoadMoreModule makes
 * BaseQuickAdapter create its load-more module through the override below.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.driver.R;

/**
 * 描述：我的卡车列表适配器
 */
public class MyTrucksAdapter extends BaseQuickAdapter<TruckBean, BaseViewHolder> implements LoadMoreModule {

    public MyTrucksAdapter() {
        super(R.layout.item_mytrucks);

        // Registers the edit button so a tap on it reaches the item-child click listener with the
        // row position, separately from whole-row clicks.
        addChildClickViewIds(R.id.btnEdit);
    }

    @Override
    protected void convert(BaseViewHolder holder, TruckBean truckBean) {
        holder.setText(R.id.tvPlateNumber, truckBean.getPlateNumber());
        holder.setTextColorRes(R.id.tvPlateNumber, PlateColor.getTextColor(truckBean.getPlateColorId()));
        holder.setBackgroundResource(R.id.tvPlateNumber, PlateColor.getBgRes(truckBean.getPlateColorId()));
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
