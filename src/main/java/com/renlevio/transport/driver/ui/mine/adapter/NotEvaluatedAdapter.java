/*
 * Binds orders awaiting evaluation into paged rows with a confirm button. Each row shows the
 * update time, load and unload addresses, cargo title with weight, truck size and type, order and
 * pricing type, and freight amount. Ad handling is delegated to the base class's showAd.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;

/**
 * 未评价
 */
public class NotEvaluatedAdapter extends BaseLoadMoreAdapter<OrderBean, BaseViewHolder> {

    public NotEvaluatedAdapter() {
        super(R.layout.item_not_evaluated);

        // Taps on the confirm button go to the item-child click listener with the row position.
        addChildClickViewIds(R.id.btnConfirm);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderBean item) {
        showAd(3, holder, R.id.adNativeViewList);

        holder.setText(R.id.tvEndDate, StringUtil.cutString(item.getUpdateTime(), 16));
        if (item.getShipAddress() != null) {
            holder.setText(R.id.tvLoading, StringUtil.formatStr("", item.getShipAddress().getProvinceName(),
                    item.getShipAddress().getCityName(),
                    item.getShipAddress().getAreaName(), item.getShipAddress().getAddress()));
        } else {
            // Clearing with null keeps a recycled row from showing the previous order's address;
            // the unload address below works the same way.
            holder.setText(R.id.tvLoading, null);
        }
        if (item.getPickUpAddress() != null) {
            holder.setText(R.id.tvUnLoading, StringUtil.formatStr("", item.getPickUpAddress().getProvinceName(),
                    item.getPickUpAddress().getCityName(),
                    item.getPickUpAddress().getAreaName(), item.getPickUpAddress().getAddress()));
        } else {
            holder.setText(R.id.tvUnLoading, null);
        }
        // Integer division drops the remainder: a weight of 2500 gives 2, which is then followed
        // by the unit title. A value that cannot be parsed falls back to 0.
        int matrixingWeightT = StringUtil.parseInt(item.getMatrixingWeight(), 0) / 1000;
        holder.setText(R.id.tvCargo, StringUtil.formatStr(".", item.getTitle(), matrixingWeightT + item.getUnitTitle()));
        holder.setText(R.id.tvTruckSize, item.getTruckSize());
        holder.setText(R.id.tvTruckType, item.getTruckType());
        // Only 1 maps to the first label; every other value, including 0, shows the second. The
        // pricing type on the next line follows the same pattern.
        holder.setText(R.id.tvOrderType, item.getReleaseType() == 1 ? "整车运输" : "零担运输");
        holder.setText(R.id.tvPriceType, item.getComputeType() == 1 ? "按每车计费" : "按单价计费");
        // Divides by a float, so 12345 becomes "123.45" and 500 becomes "5.0".
        holder.setText(R.id.tvMoney, item.getFreightAmount() / 100F + "");
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
