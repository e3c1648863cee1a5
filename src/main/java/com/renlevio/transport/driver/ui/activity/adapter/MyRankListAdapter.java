/*
 * Binds one row per past phase showing the user's own result: the phase label and, when a prize
 * record exists, the name, valid count, award amount, award image and a place badge. getRankNo is
 * public and static so HistoryRankListAdapter builds its phase labels the same way.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MyHistoryRank;

public class MyRankListAdapter extends BaseLoadMoreAdapter<MyHistoryRank, BaseViewHolder> {
    public MyRankListAdapter() {
        super(R.layout.item_history_my_prize);
    }

    /**
     * Both timestamps are parsed with the pattern "yyyy-MM-dd HH:mm:ss", reformatted to "MM-dd"
     * and joined by a full-width tilde. The range is then wrapped with the phase number, so phase
     * 3 yields "第3期（" + start + "～" + end + "）".
     */
    public static String getRankNo(int phaseNum,String startTime,String endTime){
        String start = TimeUtil.formatTime(TimeUtil.parseTime(startTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd");
        String end = TimeUtil.formatTime(TimeUtil.parseTime(endTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd");
        String date = start + "～" + end;
        return StringUtil.formatStr(
                "",
                "第",
                String.valueOf(phaseNum),
                "期（",
                date,
                "）");
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyHistoryRank myHistoryRank) {
        holder.setText(R.id.tvDate, getRankNo(myHistoryRank.getPhaseNum(),
                myHistoryRank.getStartTime(),
                myHistoryRank.getOverTime()));
        // With no prize of the user's own, only the date is bound, and the other fields are cleared.
        if (myHistoryRank.getOneselfPrize() == null) {
            // Every field is reset because the holder may be recycled from a row that had a prize.
            // The click listener is removed so the blank image cannot open an earlier URL.
            holder.setText(R.id.tvName, null);
            holder.setText(R.id.tvPersonCount, null);
            holder.setText(R.id.tvMoney, null);
            ImageView emptyImageView = holder.getView(R.id.imageView);
            LoadImageUitl.loadImage(null, emptyImageView, R.color.transparent);
            emptyImageView.setOnClickListener(null);
            TextView emptyGlod = holder.getView(R.id.ivGlod);
            emptyGlod.setText(null);
            emptyGlod.setBackgroundResource(R.color.transparent);
            return;
        }
        holder.setText(R.id.tvName, myHistoryRank.getOneselfPrize().getUserName());
        // Appending "" makes the count text, so setText does not read it as a string resource id.
        holder.setText(R.id.tvPersonCount, myHistoryRank.getOneselfPrize().getValidCount() + "");
        holder.setText(R.id.tvMoney, "¥" + myHistoryRank.getOneselfPrize().getAward());
        ImageView imageView = holder.getView(R.id.imageView);
        // Transparent is the loader's fallback here, so a missing image leaves the space blank.
        LoadImageUitl.loadImage(myHistoryRank.getOneselfPrize().getAwardImages(), imageView, R.color.transparent);
        // Held in a local for the click lambda; an empty URL makes the tap do nothing.
        String imageUrl = myHistoryRank.getOneselfPrize().getAwardImages();
        imageView.setOnClickListener(v -> {
            if (StringUtil.isEmpty(imageUrl)) {
                return;
            }
            PhotoViewerActivity.start(getContext(), imageUrl);
        });

        // Places 1 to 3 show a medal with no text, and any other place shows "No." plus the number
        // on a transparent background. Both properties are set in every branch for recycled
        // holders.
        TextView ivGlod = holder.getView(R.id.ivGlod);
        if (myHistoryRank.getOneselfPrize().getPlace() == 1) {
            ivGlod.setText(null);
            ivGlod.setBackgroundResource(R.drawable.icon_gold);
        } else if (myHistoryRank.getOneselfPrize().getPlace() == 2) {
            ivGlod.setText(null);
            ivGlod.setBackgroundResource(R.drawable.icon_silver);
        } else if (myHistoryRank.getOneselfPrize().getPlace() == 3) {
            ivGlod.setText(null);
            ivGlod.setBackgroundResource(R.drawable.icon_bronze);
        } else {
            ivGlod.setText("No." + myHistoryRank.getOneselfPrize().getPlace());
            ivGlod.setBackgroundResource(R.color.transparent);
        }
    }
}
