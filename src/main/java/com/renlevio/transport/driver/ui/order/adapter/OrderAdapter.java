/*
 * Binds each order in the driver's order list to an item_order row, in an adapter whose load-more
 * support comes from BaseLoadMoreAdapter and addLoadMoreModule. Each convert call sets every
 * status-dependent view in both directions, so a recycled row never keeps text or visibility from
 * an earlier order. The order's status drives the load date, the comment button state, the divider
 * and which action buttons appear. Taps on the contact, comment, cancel and pay buttons reach
 * whatever child-click listener the screen sets on this adapter.
 */
package com.renlevio.transport.driver.ui.order.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderListBean;

public class OrderAdapter extends BaseLoadMoreAdapter<OrderListBean, BaseViewHolder> {

    /**
     * Both colours are resolved once, when the class loads, from the application context, so
     * BaseApplication must already hold its context by then. Release type 1 uses the primary text
     * colour and any other release type uses orange.
     */
    static int releaseTextColor1 = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.orange);
    static int releaseTextColor2 = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimary);

    public OrderAdapter() {
        super(R.layout.item_order);
        // Only these four ids send child-click events; btnLoad and btnUnLoad are shown or hidden
        // below but are not registered here.
        addChildClickViewIds(R.id.btnContact, R.id.btnComment, R.id.btnCancel, R.id.btnPay);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {

        showAd(6,helper,R.id.adNativeViewList);

        // The item colours its own status view, so the colour rules for each status live in
        // OrderListBean.
        item.setTextColor(helper.getView(R.id.tvOrderStatus));

        // The load date and its icon show only for status 1; every other status hides both.
        if (item.getStatus() == 1) {
            ShipAddress shipAddress = item.getShipAddress();
            if (shipAddress != null) {
                // The operation time is parsed with the pattern yyyy-MM-dd HH:mm:ss and
                // reformatted as a Chinese year/month/day date. It is joined by a space to the
                // time scope followed by "可装". An empty operation time clears the text.
                helper.setText(R.id.tvLoadDate,
                        StringUtil.isEmpty(shipAddress.getOperationTime()) ? null :
                                StringUtil.formatStr(" ", TimeUtil.formatTime(
                                        TimeUtil.parseTime(shipAddress.getOperationTime(), "yyyy-MM-dd HH:mm:ss"),
                                        "yyyy年MM月dd日"), shipAddress.getTimeScope() + "可装"));

            } else {
                helper.setText(R.id.tvLoadDate, null);
            }
            helper.setGone(R.id.tvLoadDate, false);
            helper.setGone(R.id.ivLoadDate, false);
        } else {
            helper.setGone(R.id.tvLoadDate, true);
            helper.setGone(R.id.ivLoadDate, true);
        }
        // Missing addresses are set to an empty string rather than skipped, so a recycled row
        // cannot show an earlier order's route.
        if (item.getShipAddress() != null) {
            helper.setText(R.id.tvStartAddress, item.getShipAddress().getListAddress());
        } else {
            helper.setText(R.id.tvStartAddress, "");
        }
        if (item.getPickUpAddress() != null) {
            helper.setText(R.id.tvEndAddress, item.getPickUpAddress().getListAddress());
        } else {
            helper.setText(R.id.tvEndAddress, "");
        }

        String releaseTypeStr = item.getReleaseTypeStr();
        // Commas in the pack method become slashes only when it is non-empty; an empty value is
        // passed to formatStr unchanged.
        String text = StringUtil.formatStr(" | ", item.getTitle(),
                StringUtil.isEmpty(item.getPackMethod()) ? item.getPackMethod() :
                        item.getPackMethod().replace(",", "/"),
                item.getCargoNum() + item.getUnitTitle(), releaseTypeStr);

        // The colour span covers the first place releaseTypeStr appears in the joined text. For
        // example, a four-character release type found at index 20 gives i = 20 and e = 24.
        int i = text.indexOf(releaseTypeStr);
        int e = i + releaseTypeStr.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(item.getReleaseType() == 1 ?
                releaseTextColor2 : releaseTextColor1);
        // INCLUSIVE_INCLUSIVE would extend the colour to text inserted at either edge, but the
        // builder is not edited after this.
        builder.setSpan(span,i, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.tvCargo,builder);

        // An empty value and "不限" both show the generic label. Otherwise commas become slashes and
        // "米" is added, so "4.2,6.8" shows as "4.2/6.8米".
        if (StringUtil.isEmpty(item.getTruckSize()) || "不限".equals(item.getTruckSize())) {
            helper.setText(R.id.tvTruckSize, "不限车长");
        } else {
            helper.setText(R.id.tvTruckSize, item.getTruckSize().replace(",", "/") + "米");
        }

        if (StringUtil.isEmpty(item.getTruckType()) || "不限".equals(item.getTruckType())) {
            helper.setText(R.id.tvTruckType, "不限车型");
        } else {
            helper.setText(R.id.tvTruckType, item.getTruckType().replace(",", "/"));
        }

        helper.setText(R.id.tvName, item.getCarrierName());
        ImageView img = helper.getView(R.id.ivAvatar);
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), img, item.getGender());
        // Appending "" makes the count a String. Passing a bare int would pick the setText
        // overload that takes a string resource id.
        helper.setText(R.id.tvOrderNum, item.getAccomplishNumber() + "");
        helper.setText(R.id.tvReturn, item.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）");
        helper.setText(R.id.tvScore, item.getStrScore());
        helper.setText(R.id.tvLoadNum, item.getLoadNum());
        // The stored amount is divided by 100 as a double, so 12345 becomes 123.45 before
        // formatting and the "元" suffix.
        helper.setText(R.id.tvDeposit, StringUtil.formatMoney(item.getDepositAmount() / 100d) + "元");
        helper.setText(R.id.tvFreightMoney, item.getFormatFreightMoney());
        ShapeTextView tvComment = helper.getView(R.id.btnComment);
        // The comment button shows only for status 4. Its text and selected state then show
        // whether the driver has already rated the order (driverEvaluate == 1).
        helper.setGone(R.id.btnComment, item.getStatus() != 4);
        if (item.getStatus() == 4) {
            tvComment.setVisibility(View.VISIBLE);
            if (item.getDriverEvaluate() == 1) {
                tvComment.setText("已评价");
                tvComment.setSelected(true);
            } else {
                tvComment.setText("评价");
                tvComment.setSelected(false);
            }
        }
        // setVisible keeps the divider's space when hidden (status 5 or 6); the setGone calls
        // below remove their views from layout entirely.
        helper.setVisible(R.id.line, item.getStatus() != 5 && item.getStatus() != 6);
        // Button matrix: contact for status 3 or lower, cancel for 1 or 7, load for 1, unload for
        // 2, pay for 7. For example, status 1 shows contact, cancel and load.
        helper.setGone(R.id.btnContact, item.getStatus() > 3);
        helper.setGone(R.id.btnCancel, item.getStatus() != 1 && item.getStatus() != 7);
        helper.setGone(R.id.btnLoad, item.getStatus() != 1);
        helper.setGone(R.id.btnUnLoad, item.getStatus() != 2);
        helper.setGone(R.id.btnPay, item.getStatus() != 7);

    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
