/*
 * Binds each payment order to an item_order_payment row in a load-more list, and registers only
 * the call button for child clicks. Ship and pick-up addresses come as lists, and only the first
 * entry of each is shown. The freight amount arrives already split into a number and a unit, which
 * go to two separate views.
 */
package com.renlevio.transport.driver.ui.order.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;

public class PaymentOrderAdapter extends BaseLoadMoreAdapter<PaymentOrderListBean, BaseViewHolder> {

    public PaymentOrderAdapter() {
        super(R.layout.item_order_payment);
        addChildClickViewIds(R.id.btnCall);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentOrderListBean item) {

        showAd(6,helper,R.id.adNativeViewList);

        // The cargo line joins title, quantity with its unit, and load number, separated by " | ".
        helper.setText(R.id.tvCargo, StringUtil.formatStr(" | "
                , item.getTitle()
                , item.getCargoNum() + item.getUnitTitle(), item.getLoadNum()));
        // As in the order list, the stored deposit is divided by 100, so 5000 is formatted from
        // 50.0 before "元" is appended.
        helper.setText(R.id.tvDeposit, String.format("%s元", StringUtil.formatMoney(item.getDepositAmount() / 100d)));
        helper.setText(R.id.tvReturn, item.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）");
        // Only the first address is shown when the list passes isListValidate; otherwise the field
        // is cleared so a recycled row shows nothing stale.
        if (StringUtil.isListValidate(item.getShipAddress())) {
            helper.setText(R.id.tvStartAddress, item.getShipAddress().get(0).getListAddress());
        } else {
            helper.setText(R.id.tvStartAddress, "");
        }
        if (StringUtil.isListValidate(item.getPickUpAddress())) {
            helper.setText(R.id.tvEndAddress, item.getPickUpAddress().get(0).getListAddress());
        } else {
            helper.setText(R.id.tvEndAddress, "");
        }
        ShapeTextView tvOrderStatus = helper.getView(R.id.tvOrderStatus);
        // Only statuses below 3 show the status tag. Status 3 and every higher status take
        // separate branches but both hide it.
        if (item.getStatus() < 3) {
            tvOrderStatus.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 3) {
            tvOrderStatus.setVisibility(View.GONE);
        } else {
            tvOrderStatus.setVisibility(View.GONE);
        }

        // Index 0 holds the amount text and index 1 the unit text, so the array must have at least
        // two entries.
        String[] strMoney = item.getFormatFreightMoney();
        helper.setText(R.id.tvFreightMoney, strMoney[0]);
        helper.setText(R.id.tvFreightUnit, strMoney[1]);
        helper.setText(R.id.tvName, item.getCarrierName());
        ImageView img = helper.getView(R.id.ivAvatar);
        // Gender is turned into a String by appending "" before it reaches loadAvatar.
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), img, item.getCarrierGender() + "");
        // Appending "" avoids the setText overload that treats an int as a string resource id.
        helper.setText(R.id.tvOrderNum, item.getDealCount() + "");
        helper.setText(R.id.tvScore, item.getStrScore());
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
