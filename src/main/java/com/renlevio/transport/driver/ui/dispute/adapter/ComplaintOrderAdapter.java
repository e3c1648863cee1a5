/*
 * Binds ComplaintOrder entries to item_dispute rows: labelled text fields, a masked phone number,
 * a route line, and a status badge coloured by coStatus. It also implements LoadMoreModule so that
 * a paged list can add rows as more pages arrive.
 */
package com.renlevio.transport.driver.ui.dispute.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ComplaintOrder;

/**
 *    desc   : 申诉订单列表Adapter
 */
public class ComplaintOrderAdapter extends BaseQuickAdapter<ComplaintOrder, BaseViewHolder> implements LoadMoreModule {




   public ComplaintOrderAdapter() {
      super(R.layout.item_dispute);
   }

   @Override
   protected void convert(BaseViewHolder holder, ComplaintOrder item) {


      // The carrier's number goes through StringUtil.hideMobile before it is shown.
      holder.setText(R.id.tvMobile, "手机号：" + StringUtil.hideMobile(item.getCarrierCellphone()));
      // The route is shown only when both addresses exist, as the ship city and area, then "——",
      // then the pick-up city and area. If either address is missing, only the label is shown,
      // which avoids calling methods on null.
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
      ShapeTextView statusView = holder.getView(R.id.tvStatus);
      ShapeDrawableBuilder shapeDrawableBuilder = statusView.getShapeDrawableBuilder();
      // "0" shows 待投诉 in the solid_color resource, and "1" shows 进行中 in a fixed colour. Any other
      // value, including null, shows 已结束. Every branch sets both the text and the colour, so a
      // recycled row never keeps the previous item's badge.
      if ("0".equals(item.getCoStatus())) {
         statusView.setText("待投诉");
         shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(statusView.getContext(), R.color.solid_color));
      } else if ("1".equals(item.getCoStatus())) {
         statusView.setText("进行中");
         shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFAE08"));
      } else {
         statusView.setText("已结束");
         shapeDrawableBuilder.setSolidColor(Color.parseColor("#34C759"));
      }
      // Applies the colour chosen above to the badge background; without this call the new colour
      // is not shown.
      shapeDrawableBuilder.intoBackground();




   }

   /**
    * Supplies the load-more module for the paged list.
    */
   @Override
   public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
      return new BaseLoadMoreModule(adapter);
   }
}
