/*
 * Binds each RechargeOrderBean.ListBean to one order row. The operator icon and name come from
 * rechargeServiceType, and the status label, its colour, the remark and the pay button's
 * visibility come from rechargeStatus. Taps on the pay view are reported as child clicks, which
 * the owning fragment handles. Implementing LoadMoreModule through addLoadMoreModule gives the
 * list the library's load-more support for paged loading.
 */
package com.renlevio.transport.driver.service.recharge.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.recharge.bean.RechargeOrderBean;

public class RechargeOrderAdapter extends BaseQuickAdapter<RechargeOrderBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public RechargeOrderAdapter() {
        super(R.layout.ser_item_recharge_order);
        // Registers tv_pay so taps on it reach the child click listener instead of the row click
        // listener.
        addChildClickViewIds(R.id.tv_pay);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, RechargeOrderBean.ListBean listBean) {
        int rechargeServiceType = listBean.rechargeServiceType;
        // Values 0, 1 and 2 each select one operator icon and name; other values set neither view.
        switch (rechargeServiceType) {
            case 0:
                viewHolder.setBackgroundResource(R.id.iv_operator,R.drawable.ser_icon_zgyd);
                viewHolder.setText(R.id.tv_operator,"中国移动");
                break;
            case 1:
                viewHolder.setBackgroundResource(R.id.iv_operator,R.drawable.ser_icon_zglt);
                viewHolder.setText(R.id.tv_operator,"中国联通");
                break;
            case 2:
                viewHolder.setBackgroundResource(R.id.iv_operator,R.drawable.ser_icon_zgdx);
                viewHolder.setText(R.id.tv_operator,"中国电信");
                break;
        }

        viewHolder.setText(R.id.tv_order_number,"订单号："+listBean.rechargeOrderId);
        viewHolder.setText(R.id.tv_phone_number,listBean.rechargePhone);
        // The price is appended as-is after the currency sign, so a rechargePrice of 30 shows as
        // "¥30".
        viewHolder.setText(R.id.tv_money, "¥"+listBean.rechargePrice );
        int rechargeStatus = listBean.rechargeStatus;
        // Every case sets tv_pay visibility explicitly because holders are reused, so a row that
        // once showed an unpaid order does not keep its pay button. The statuses are 0 in
        // progress, 1 successful, 2 failed with a refund remark, 3 cancelled and 5 unpaid; values
        // without a case, such as 4, leave these views as they were last bound.
        switch (rechargeStatus) {
            case 0:
                viewHolder.setText(R.id.tv_state,"充值中");
                viewHolder.setTextColor(R.id.tv_state, Color.parseColor("#FEB822"));
                viewHolder.setText(R.id.tv_remark_info,"特惠产品72小时内到账,请注意");
                viewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.setText(R.id.tv_state,"充值成功");
                viewHolder.setTextColor(R.id.tv_state,Color.parseColor("#6393FF"));
                viewHolder.setText(R.id.tv_remark_info,"特惠产品72小时内到账,请注意");
                viewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.setText(R.id.tv_state,"充值失败");
                viewHolder.setTextColor(R.id.tv_state,Color.parseColor("#FF8739"));
                viewHolder.setText(R.id.tv_remark_info,"支付金额预计1-3个工作日内退回至支付账户，请注意查收");
                viewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.setText(R.id.tv_state,"充值取消");
                viewHolder.setTextColor(R.id.tv_state,Color.parseColor("#999999"));
                viewHolder.setText(R.id.tv_remark_info,"订单已取消");
                viewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.setText(R.id.tv_state,"未支付");
                viewHolder.setTextColor(R.id.tv_state, Color.parseColor("#FF4646"));
                viewHolder.setText(R.id.tv_remark_info,"特惠产品72小时内到账，请注意");
                // Only status 5 shows the pay button, so the fragment's tv_pay handler is reached
                // only from unpaid orders.
                viewHolder.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
                break;
        }
        viewHolder.setText(R.id.tv_time,listBean.rechargeTime);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Returning a new BaseLoadMoreModule bound to the given adapter switches on the library's
        // load-more handling.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
