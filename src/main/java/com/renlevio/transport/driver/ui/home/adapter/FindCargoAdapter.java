/*
 * Binds the shared cargo row layout for the find-cargo lists and exposes bindView statically for
 * other adapters. convert fills the row through bindView, then sets the reward icon and the ad
 * slot. Pricing mode and match status decide which price text and which action button show. Reward
 * display and ad spacing are adapter-wide settings read on every bind.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;

import java.util.Locale;

/**
 * 找货源列表适配器
 */

public class FindCargoAdapter extends BaseLoadMoreAdapter<CargoListBean, BaseViewHolder> {

    /**
     * Both colours are resolved once when the class loads, from the application context, and
     * shared by every instance.
     */
    static int releaseTextColor1 = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.orange);
    static int releaseTextColor2 = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimary);
    /**
     * Spacing between ads handed to the base class on every bind; defaults to 6.
     */
    private int adInterval = 6;
    private boolean showRewardView = false;
    /**
     * When true, bindView fills and shows the release date only for rows that are not real cargo.
     */
    private boolean isInFindCargo = false;

    public FindCargoAdapter(boolean isInFindCargo) {
        super(R.layout.item_find_cargo);
        // Registers the grab and call buttons for child clicks so the owner can tell them apart
        // from row clicks.
        addChildClickViewIds(R.id.btnConfirm, R.id.btnCall);
        this.isInFindCargo = isInFindCargo;
    }

    /**
     * Returns true only when the value actually changed, and only then redraws every row.
     */
    public boolean setShowRewardView(boolean showRewardView) {
        if (this.showRewardView != showRewardView) {
            this.showRewardView = showRewardView;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean isShowRewardView() {
        return showRewardView;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CargoListBean item) {
        bindView(isInFindCargo, holder, item);

        // The reward icon shows only when reward display is on and the row's price quotation is 2;
        // otherwise it is invisible.
        holder.setVisible(R.id.ivReward, showRewardView && 2 == item.getPriceQuotation());

        // Runs on every bind so the ad slot follows the current interval.
        showAd(adInterval, holder, R.id.adNativeViewList);
    }

    //设置广告的间隔
    public void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Shorthand that always binds with the release date off.
     */
    public static void bindView(BaseViewHolder holder, CargoListBean bean) {
        bindView(false, holder, bean);
    }

    public static void bindView(boolean showReleaseDate, BaseViewHolder holder, CargoListBean bean) {
        LoadImageUitl.loadAvatar(bean.getAvatar(), holder.getView(R.id.ivAvatar), String.valueOf(bean.getGender()));
        holder.setText(R.id.tvStartAddress, bean.getStartAddress());
        holder.setText(R.id.tvLoadNum, bean.getListLoadNum());
        holder.setGone(R.id.iconVip, bean.isRealCargo());
        holder.setText(R.id.tvEndAddress, bean.getEndAddress());
        // Without release dates the view is left visible with whatever text it already holds.
        if (showReleaseDate) {
            holder.setVisible(R.id.tvReleaseDate, !bean.isRealCargo());
            holder.setText(R.id.tvReleaseDate, bean.getReleaseTime());
        } else {
            holder.setVisible(R.id.tvReleaseDate, true);
        }

        holder.setText(R.id.tvTruckCount, bean.getNeedTruckNumber() + "辆");
        // A need of 0 or 1 truck hides the truck-count icon, label and value; 3 shows "3辆".
        boolean flag = bean.getNeedTruckNumber() <= 1;
        holder.setGone(R.id.iv_truckCount, flag);
        holder.setGone(R.id.labelTruckCount, flag);
        holder.setGone(R.id.tvTruckCount, flag);
        // Quotation 1 is a fixed price: the amount is shown and only the grab button appears. Any
        // other value is negotiable: "议价" is shown with the expected freight when present.
        if (1 == bean.getPriceQuotation()) {
            holder.setText(R.id.tvMoney, bean.getFreightAmountStr());
            holder.setGone(R.id.tvExpectFreight, true);

            holder.setText(R.id.btnConfirm, "去抢单");
            holder.setVisible(R.id.btnConfirm, true);
            holder.setGone(R.id.btnCall, true);
        } else {
            holder.setText(R.id.tvMoney, "议价");
            holder.setVisible(R.id.tvExpectFreight, !StringUtil.isEmpty(bean.getFreightAmountStr()));
            holder.setText(R.id.tvExpectFreight, String.format(Locale.getDefault(), "（期望运费%s）", bean.getFreightAmountStr()));

            // Status 3 shows a "洽谈中" button; any other status swaps in the call button and makes
            // the confirm button invisible.
            if (bean.getStatus() == 3) {//撮合中...
                holder.setText(R.id.btnConfirm, "洽谈中");
                holder.setGone(R.id.btnCall, true);
                holder.setVisible(R.id.btnConfirm, true);
            } else {
                holder.setGone(R.id.btnCall, false);
                holder.setVisible(R.id.btnConfirm, false);
            }
        }

        String releaseTypeString = bean.getReleaseTypeStr();
        // Title, packing (commas turned into "/"), quantity with unit and release type are joined
        // with " | ".
        String content = StringUtil.formatStr(" | ", bean.getTitle(), StringUtil.isEmpty(bean.getPackMethod()) ? bean.getPackMethod() : bean.getPackMethod().replace(",", "/"), bean.getCargoNum() + bean.getUnitTitle(), releaseTypeString);
        // The span covers the first occurrence of the release-type text in the joined line.
        int start = content.indexOf(releaseTypeString);
        int end = start + releaseTypeString.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // Release type 1 is drawn in the primary text colour, every other type in orange.
        ssb.setSpan(new ForegroundColorSpan(bean.getReleaseType() == 1 ? releaseTextColor2 : releaseTextColor1), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tvCargo, ssb);

        // Empty or "不限" truck length reads "不限车长"; otherwise "4.2,6.8" becomes "4.2/6.8米".
        if (StringUtil.isEmpty(bean.getTruckSize()) || "不限".equals(bean.getTruckSize())) {
            holder.setText(R.id.tvTruckSize, "不限车长");
        } else {
            holder.setText(R.id.tvTruckSize, bean.getTruckSize().replace(",", "/") + "米");
        }
        if (StringUtil.isEmpty(bean.getTruckType()) || "不限".equals(bean.getTruckType())) {
            holder.setText(R.id.tvTruckType, "不限车型");
        } else {
            holder.setText(R.id.tvTruckType, bean.getTruckTypeNotNull().replace(",", "/"));
        }
        // The release-type icon is shown only for release type 1.
        holder.setGone(R.id.ivReleaseType, 1 != bean.getReleaseType());
        holder.setText(R.id.tvName, bean.getCarrierName());
        holder.setText(R.id.tvOrderNum, bean.getNumberDeal() + "");
        holder.setText(R.id.tvScore, bean.getStrScore());
    }
}
