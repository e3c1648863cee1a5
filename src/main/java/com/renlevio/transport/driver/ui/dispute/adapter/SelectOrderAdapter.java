/*
 * Binds ComplaintOrder entries to item_select_order rows, with the same labelled fields and route
 * rule as the complaint list but the phone number shown in full. It registers the row's button for
 * child clicks, which lets the hosting screen react to that button apart from a tap on the whole
 * row.
 */
package com.renlevio.transport.driver.ui.dispute.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ComplaintOrder;

/**
 *    desc   : 申诉订单列表Adapter
 */
public class SelectOrderAdapter extends BaseQuickAdapter<ComplaintOrder, BaseViewHolder> implements LoadMoreModule {


   public SelectOrderAdapter() {
      super(R.layout.item_select_order);
      // Without this registration, taps on the button would never reach the item-child click
      // listener.
      addChildClickViewIds(R.id.button);
   }

   @Override
   protected void convert(BaseViewHolder holder, ComplaintOrder item) {

      holder.setText(R.id.tvMobile, "手机号:" + item.getCarrierCellphone());
      // Both addresses are needed to build the route; otherwise only the label is set.
      if (null != item.getShipAddress() && null != item.getPickUpAddress()) {
         holder.setText(R.id.tvAddress, "路线信息：" + item.getShipAddress().getCityName() + item.getShipAddress().getAreaName() + "——"
                 + item.getPickUpAddress().getCityName() + item.getPickUpAddress().getAreaName());
      } else {
         holder.setText(R.id.tvAddress, "路线信息：");
      }
      holder.setText(R.id.tvName, "对方姓名：" + item.getCarrierName());
      holder.setText(R.id.tvOrderNo, "运单编号：" + item.getWaybillNo());
      holder.setText(R.id.tvOrderStatus, "运单状态：" + item.getStatusStr());
      holder.setText(R.id.tvDate, "运单时间：" + item.getCreateTime());


   }

   /**
    * Supplies the load-more module, so the list can append later pages.
    */
   @Override
   public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
      return new BaseLoadMoreModule(adapter);
   }
}
