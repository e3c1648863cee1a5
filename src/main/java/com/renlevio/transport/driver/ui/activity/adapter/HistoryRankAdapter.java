/*
 * Binds one row of a past ranking phase: a highlight for the user stored in SpUtils, a medal or
 * "No.N" label for the place, and the name, phone and valid count.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankDetailListResponse;

public class HistoryRankAdapter extends BaseLoadMoreAdapter<HistoryRankDetailListResponse.RankingItem, BaseViewHolder> {
    public HistoryRankAdapter() {
        super(R.layout.item_history_rank_child2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HistoryRankDetailListResponse.RankingItem rankingDTO) {
        // The stored id is a string, so the numeric userId is concatenated into text before
        // comparing; a match gets the selected background.
        if (TextUtils.equals(SpUtils.getUserInfo().getId(),
                "" + rankingDTO.getUserId())) {
            holder.setBackgroundResource(R.id.layout, R.drawable.bg_rank_item_selected);
        } else {
            holder.setBackgroundResource(R.id.layout, R.color.transparent);
        }

        // Every branch sets both text and background because recycled holders keep whatever the
        // previous row set. Places 1 to 3 swap the label for a medal image, and any other place,
        // zero or negative included, shows "No." plus the number.
        TextView ivGlod = holder.getView(R.id.ivGlod);
        if (rankingDTO.getPlace() == 1) {
            ivGlod.setBackgroundResource(R.drawable.icon_gold);
            ivGlod.setText(null);
        } else if (rankingDTO.getPlace() == 2) {
            ivGlod.setBackgroundResource(R.drawable.icon_silver);
            ivGlod.setText(null);
        } else if (rankingDTO.getPlace() == 3) {
            ivGlod.setBackgroundResource(R.drawable.icon_bronze);
            ivGlod.setText(null);
        } else {
            ivGlod.setText("No." + rankingDTO.getPlace());
            ivGlod.setBackgroundResource(R.color.transparent);
        }

        holder.setText(R.id.tvName, rankingDTO.getUserName());
        holder.setText(R.id.tvMobile, rankingDTO.getCellphone());
        // Concatenating with an empty string turns the count into text, so setText takes the
        // CharSequence overload and does not treat the int as a string resource id.
        holder.setText(R.id.tvPersonCount, "" + rankingDTO.getValidCount());
    }
}
