/*
 * Binds already-evaluated entries into paged rows. Each row shows the score on a disabled rating
 * bar and as text, plus the date, comment, plate, driver and the load and unload addresses. Every
 * dimension's name and star score are joined into one summary line. Its comma-separated labels are
 * flattened into one list and shown as chips in a FlexboxLayout. Because rows are recycled, the
 * chip views already in a row are reused, and only the missing ones are inflated or the extra ones
 * removed.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已评价
 */
public class MyEvaluatedAdapter extends BaseLoadMoreAdapter<EvaluateBean, BaseViewHolder> {

    /**
     * Built once per adapter from the application context and reused on every bind to inflate chip
     * views.
     */
    LayoutInflater layoutInflater = LayoutInflater.from(BaseApplication.getMyAppContext());

    public MyEvaluatedAdapter() {
        super(R.layout.item_my_evaluated);
    }

    @Override
    protected void convert(BaseViewHolder holder, EvaluateBean item) {
        showAd(3, holder, R.id.adNativeViewList);

        //评分
        SimpleRatingBar simpleRatingBar = holder.getView(R.id.ratingBar);
        // Disabled so the bar only displays the score and cannot be changed by touch.
        simpleRatingBar.setEnabled(false);
        simpleRatingBar.setGrade(item.getScore());
        holder.setText(R.id.tvScore, StringUtil.getLongFloatString(item.getScore(), 1) + "分");

        //评分时间
        holder.setText(R.id.tvDate, item.getCreateTime());
        //评价
        holder.setText(R.id.tvRemark, item.getComment());
        // The text is set first, then the view is hidden when the comment is empty, so a recycled
        // row never shows an older comment.
        holder.setGone(R.id.tvRemark, StringUtil.isEmpty(item.getComment()));
        //车牌号
        PlateColor plateColor = PlateColor.getPlateColorByName(item.getPlateColor());
        holder.setText(R.id.tvPlateNumber, item.getTruckPlateNumber());
        holder.setTextColorRes(R.id.tvPlateNumber, PlateColor.getTextColor(plateColor));
        holder.setBackgroundResource(R.id.tvPlateNumber, PlateColor.getBgRes(plateColor));
        //司机名字
        holder.setText(R.id.tvName, item.getDriverName());
        //地址
        String start = "";
        if (item.getShipAddress() != null) {
            start = StringUtil.formatStr("", item.getShipAddress().getProvinceName(),
                    item.getShipAddress().getCityName(),
                    item.getShipAddress().getAreaName(), item.getShipAddress().getAddress());
            holder.setText(R.id.tvStartAddress, start);
        } else {
            // Setting null clears whatever address a recycled row showed before; the same applies
            // to the unload address below.
            holder.setText(R.id.tvStartAddress, null);
        }
        String end = "";
        if (item.getPickUpAddress() != null) {
            end = StringUtil.formatStr("", item.getPickUpAddress().getProvinceName(),
                    item.getPickUpAddress().getCityName(),
                    item.getPickUpAddress().getAreaName(), item.getPickUpAddress().getAddress());
            holder.setText(R.id.tvEndAddress, end);
        } else {
            holder.setText(R.id.tvEndAddress, null);
        }
        //评论项目和分数
        FlexboxLayout flexboxLayout = holder.getView(R.id.listView);
        List<EvaluateBean.WaybillEvaluateDimensionsDTO> waybillEvaluateDimensions = item.getWaybillEvaluateDimensions();
        //获取评论内容和分数 - 拼接
        String tag = "";
        List<String> tagList = new ArrayList<>();
        // A null dimension list gives zero passes, which leaves an empty summary and no chips.
        for (int i = 0; waybillEvaluateDimensions != null && i < waybillEvaluateDimensions.size(); i++) {
            EvaluateBean.WaybillEvaluateDimensionsDTO dimensionsDTO = waybillEvaluateDimensions.get(i);
            String dimensionLabel = dimensionsDTO.getDimensionLabel();
            if (!TextUtils.isEmpty(dimensionLabel)) {
                // Labels are split on commas and every piece is kept, duplicates included: "a,b"
                // and "b" give three chips a, b, b. String.split drops trailing empty pieces, so
                // "a," gives only a.
                tagList.addAll(Arrays.asList(dimensionLabel.split(",")));
            }

            // The first dimension starts the line and later ones are appended after three spaces.
            // For dimensions A with score 5 and B with score 4 this gives "A：5星   B：4星".
            if (TextUtils.isEmpty(tag)) {
                tag = dimensionsDTO.getDimensionName() + "：" + dimensionsDTO.getDimensionScore() + "星";
            } else {
                tag = tag + "   " + dimensionsDTO.getDimensionName() + "：" + dimensionsDTO.getDimensionScore() + "星";
            }
        }
        holder.setText(R.id.tvDes, tag);
        if (StringUtil.isListValidate(tagList)) {
            flexboxLayout.setVisibility(View.VISIBLE);
        } else {
            flexboxLayout.setVisibility(View.GONE);
        }

        // 如果当前的TextView数量多于需要显示的TextView数量，则移除多余的TextView
        while (flexboxLayout.getChildCount() > tagList.size()) {
            flexboxLayout.removeViewAt(flexboxLayout.getChildCount() - 1);
        }
        // 遍历数据列表，复用或创建TextView并更新文本和样式
        for (int i = 0; i < tagList.size(); i++) {
            TextView tag1;
            // The cast assumes every child of this FlexboxLayout is a TextView, which holds as
            // long as children are only added here from item_evalutate_item.
            if (flexboxLayout.getChildCount() > i) {
                tag1 = (TextView) flexboxLayout.getChildAt(i);
            } else {
                // 如果没有足够的TextView，创建一个新的
                tag1 = (TextView) layoutInflater.inflate(R.layout.item_evalutate_item, flexboxLayout, false);
                flexboxLayout.addView(tag1);
            }
            // 更新TextView的文本和样式
            tag1.setText(tagList.get(i));
        }

    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
