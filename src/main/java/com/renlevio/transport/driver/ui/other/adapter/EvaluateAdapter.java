/*
 * Binds each evaluation record into one row of item_evalutate, for a list that can load more
 * pages. convert fills in the route addresses, driver name, avatar, date, comment, score and a
 * trade summary. It also sets a read-only rating bar and joins every scored dimension into one
 * line of text. addLoadMoreModule gives the base adapter the module that drives paging.
 */
package com.renlevio.transport.driver.ui.other.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluateAdapter extends BaseLoadMoreAdapter<EvaluateBean, BaseViewHolder> {

    LayoutInflater layoutInflater;

    public EvaluateAdapter() {
        super(R.layout.item_evalutate);
        layoutInflater = LayoutInflater.from(BaseApplication.getMyAppContext());
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, EvaluateBean baseBean) {
        // Each address view is set to an empty string when its address is missing, so a recycled
        // row never keeps the text of the previous record.
        ShipAddress shipAddress = baseBean.getShipAddress();
        if (shipAddress != null) {
            holder.setText(R.id.tvStartAddress, baseBean.getShipAddress().getListAddress());
        } else {
            holder.setText(R.id.tvStartAddress, "");
        }
        if (baseBean.getPickUpAddress() != null) {
            holder.setText(R.id.tvEndAddress, baseBean.getPickUpAddress().getListAddress());
        } else {
            holder.setText(R.id.tvEndAddress, "");
        }
        holder.setText(R.id.tvName, baseBean.getDriverName());
        LoadImageUitl.loadAvatar(baseBean.getAvatar(), holder.getView(R.id.ivAvatar));
        holder.setText(R.id.tvDate, baseBean.getCreateTime());
        holder.setText(R.id.tvContent, baseBean.getComment());
        // The comment view is hidden when the comment is empty, so rows without text take no
        // space.
        holder.setGone(R.id.tvContent, StringUtil.isEmpty(baseBean.getComment()));
        holder.setText(R.id.tvScore, StringUtil.formatMoney(baseBean.getScore()));
        // The completed-trade count is turned into a string with + "", and getStrScore is inserted
        // as it comes.
        holder.setText(R.id.tvScoreStr, String.format("交易数：%s  好评率：%s",
                baseBean.getAccomplishNumber() + "", baseBean.getStrScore()));
        SimpleRatingBar ratingBar = holder.getView(R.id.ratingBar);
        // The bar is disabled so it only shows the score and the user cannot change it.
        ratingBar.setEnabled(false);
        ratingBar.setGrade(baseBean.getScore());
        List<EvaluateBean.WaybillEvaluateDimensionsDTO> list = baseBean.getWaybillEvaluateDimensions();

        List<String> evaluate = new ArrayList<>();
        String des = "";
        // The null check sits in the loop condition, so a missing dimension list leaves des empty
        // and the row shows blank text.
        for (int i = 0; list != null && i < list.size(); i++) {
            EvaluateBean.WaybillEvaluateDimensionsDTO dimensionsDTO = list.get(i);
            String label = dimensionsDTO.getDimensionLabel();
            if (!TextUtils.isEmpty(label)) {
                // A dimension holds its labels as one comma-separated string, e.g. "a,b" adds two
                // entries.
                evaluate.addAll(Arrays.asList(label.split(",")));
            }
            // The first dimension starts the line and each later one is added after three spaces.
            // For example, two dimensions scored 5 and 4 give "NameA：5星   NameB：4星".
            if (TextUtils.isEmpty(des)) {
                des = dimensionsDTO.getDimensionName() + "：" + dimensionsDTO.getDimensionScore() + "星";
            } else {
                des += "   " + dimensionsDTO.getDimensionName() + "：" + dimensionsDTO.getDimensionScore()
                        + "星";
            }
        }
        holder.setText(R.id.tvDes, des);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // The base adapter calls this to create the module that handles load-more paging for this
        // adapter.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

}
