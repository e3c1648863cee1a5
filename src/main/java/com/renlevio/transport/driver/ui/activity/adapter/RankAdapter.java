/*
 * Binds rows of the invite ranking: a place badge, phone, name, valid count, and a highlighted
 * background when the row belongs to the user stored in SpUtils.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.RankListBean;

public class RankAdapter extends BaseLoadMoreAdapter<RankListBean.UserRankingDTO, BaseViewHolder> {
    public RankAdapter() {
        super(R.layout.item_invite_rank_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RankListBean.UserRankingDTO userRankingDTO) {
        // Places 1 to 3 use badge images with cleared text, and other places show the plain number
        // on a transparent background. Both properties are set in every branch because holders are
        // reused.
        if (userRankingDTO.getPlace() == 1) {
            holder.setBackgroundResource(R.id.tvNo, R.drawable.img_no1);
            holder.setText(R.id.tvNo, "");
        } else if (userRankingDTO.getPlace() == 2) {
            holder.setBackgroundResource(R.id.tvNo, R.drawable.img_no2);
            holder.setText(R.id.tvNo, "");
        } else if (userRankingDTO.getPlace() == 3) {
            holder.setBackgroundResource(R.id.tvNo, R.drawable.img_no3);
            holder.setText(R.id.tvNo, "");
        } else {
            holder.setBackgroundResource(R.id.tvNo, R.color.transparent);
            holder.setText(R.id.tvNo, "" + userRankingDTO.getPlace());
        }

        holder.setText(R.id.tvMobile, userRankingDTO.getCellphone());
        holder.setText(R.id.tvName, userRankingDTO.getUserName());
        // Appending "" sends a string to setText, which avoids the overload that reads an int as a
        // string resource id.
        holder.setText(R.id.tvPersonCount, userRankingDTO.getValidCount() + "");

        // The stored user's id is a string, so userId is turned into text before the comparison,
        // and only a match gets the selected background.
        if (TextUtils.equals(SpUtils.getUserInfo().getId(),
                "" + userRankingDTO.getUserId())) {
            holder.setBackgroundResource(R.id.layout, R.drawable.bg_rank_item_selected);
        } else {
            holder.setBackgroundResource(R.id.layout, R.color.transparent);
        }
    }
}
