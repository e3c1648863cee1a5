/*
 * Shows a short preview of the user's trucks, with the plate number colored from PlateColor by
 * plate color id and the size type. At most three rows are listed, whatever the size of the data
 * list.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.driver.R;

/**
 * 描述：卡车列表的适配器
 */
public class TrucksAdapterPersonal extends BaseQuickAdapter<TruckBean, BaseViewHolder> {

    public TrucksAdapterPersonal() {
        super(R.layout.item_truck_personal);
    }

    @Override
    protected int getDefItemCount() {
        // Caps the row count to the first three items of the data: 5 trucks give 3 rows and 2
        // trucks give 2. The data list itself is left whole.
        return Math.min(super.getDefItemCount(), 3);
    }

    @Override
    protected void convert(BaseViewHolder holder, TruckBean truckBean) {
        holder.setText(R.id.tvPlateNumber, truckBean.getPlateNumber());
        holder.setTextColorRes(R.id.tvPlateNumber, PlateColor.getTextColor(truckBean.getPlateColorId()));
        holder.setBackgroundResource(R.id.tvPlateNumber, PlateColor.getBgRes(truckBean.getPlateColorId()));
        holder.setText(R.id.tvTruckType, truckBean.getSizeType());
    }
}
