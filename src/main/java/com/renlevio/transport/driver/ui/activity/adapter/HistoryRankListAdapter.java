/*
 * Binds one card per past ranking phase, showing the phase label and up to three podium slots.
 * Each slot has a name, valid count, award amount and an award image that opens full screen when
 * tapped. When a phase's list is empty, the header, button and slots are hidden and an ended
 * message shows instead. The phase label comes from MyRankListAdapter.getRankNo, so both adapters
 * format phases the same way.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankListResponse;

public class HistoryRankListAdapter extends BaseLoadMoreAdapter<HistoryRankListResponse, BaseViewHolder> {
    public HistoryRankListAdapter() {
        super(R.layout.item_history_rank);
        // Registering the id routes taps on the button to the adapter's child click callback with
        // the item position, instead of handling them here.
        addChildClickViewIds(R.id.button);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HistoryRankListResponse historyRankListResponse) {
        // The list only decides the header, button and empty state. The per-slot checks further
        // down run afterwards and set each slot's visibility again from whether its entry exists.
        if (StringUtil.isListValidate(historyRankListResponse.getList())) {
            holder.setVisible(R.id.button, true);
            holder.setVisible(R.id.layoutTitle, true);
            holder.setVisible(R.id.item1, true);
            holder.setVisible(R.id.item2, true);
            holder.setVisible(R.id.item3, true);
            holder.setGone(R.id.layoutEmpty, true);
        } else {
            holder.setGone(R.id.button, true);
            holder.setGone(R.id.layoutTitle, true);
            holder.setGone(R.id.item1, true);
            holder.setGone(R.id.item2, true);
            holder.setGone(R.id.item3, true);
            holder.setVisible(R.id.layoutEmpty, true);
            // The empty message reads "activity has ended".
            holder.setText(R.id.emptyTextView, "活动已结束");
        }
        holder.setText(R.id.tvDate, MyRankListAdapter.getRankNo(historyRankListResponse.getPhaseNum(),
                historyRankListResponse.getStartTime(),
                historyRankListResponse.getOverTime()));
        // The three slots share inner view ids, so each field is looked up inside its own slot
        // view rather than through the holder.
        View view1 = holder.getView(R.id.item1);
        View view2 = holder.getView(R.id.item2);
        View view3 = holder.getView(R.id.item3);
        // A null entry hides its slot. A present one is made visible again, since a recycled card
        // may have hidden it. All three slots fill the same fields and differ only in the medal:
        // gold, silver and bronze for slots one to three.
        HistoryRankListResponse.UserRankingItem one = historyRankListResponse.getOne();
        if (one != null) {
            view1.setVisibility(View.VISIBLE);
            setText(view1, R.id.tvName, one.getUserName());
            setText(view1, R.id.tvPersonCount, one.getValidCount() + "");
            setText(view1, R.id.tvMoney, "¥" + one.getAward());
            ImageView imageView = view1.findViewById(R.id.imageView);
            LoadImageUitl.loadImage(one.getAwardImages(), imageView, R.drawable.comm_null_image);
            // The URL is held in a local so the click lambda opens the image from this binding; an
            // empty URL makes the tap do nothing.
            String imageUrl = one.getAwardImages();
            imageView.setOnClickListener(v -> {
                if (StringUtil.isEmpty(imageUrl)) {
                    return;
                }
                PhotoViewerActivity.start(getContext(), imageUrl);
            });
            TextView ivGlod = view1.findViewById(R.id.ivGlod);
            ivGlod.setBackgroundResource(R.drawable.icon_gold);
        } else {
            view1.setVisibility(View.GONE);
        }

        HistoryRankListResponse.UserRankingItem two = historyRankListResponse.getTwo();
        if (two != null) {
            view2.setVisibility(View.VISIBLE);
            setText(view2, R.id.tvName, two.getUserName());
            setText(view2, R.id.tvPersonCount, two.getValidCount() + "");
            setText(view2, R.id.tvMoney, "¥" + two.getAward());
            ImageView imageView = view2.findViewById(R.id.imageView);
            LoadImageUitl.loadImage(two.getAwardImages(), imageView, R.drawable.comm_null_image);
            String imageUrl = two.getAwardImages();
            imageView.setOnClickListener(v -> {
                if (StringUtil.isEmpty(imageUrl)) {
                    return;
                }
                PhotoViewerActivity.start(getContext(), imageUrl);
            });
            TextView ivGlod = view2.findViewById(R.id.ivGlod);
            ivGlod.setBackgroundResource(R.drawable.icon_silver);
        } else {
            view2.setVisibility(View.GONE);
        }

        HistoryRankListResponse.UserRankingItem three = historyRankListResponse.getThree();
        if (three != null) {
            view3.setVisibility(View.VISIBLE);
            setText(view3, R.id.tvName, three.getUserName());
            setText(view3, R.id.tvPersonCount, three.getValidCount() + "");
            setText(view3, R.id.tvMoney, "¥" + three.getAward());
            ImageView imageView = view3.findViewById(R.id.imageView);
            LoadImageUitl.loadImage(three.getAwardImages(), imageView, R.drawable.comm_null_image);
            String imageUrl = three.getAwardImages();
            imageView.setOnClickListener(v -> {
                if (StringUtil.isEmpty(imageUrl)) {
                    return;
                }
                PhotoViewerActivity.start(getContext(), imageUrl);
            });
            TextView ivGlod = view3.findViewById(R.id.ivGlod);
            ivGlod.setBackgroundResource(R.drawable.icon_bronze);
        } else {
            view3.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up viewId under parent rather than the whole item, which is what lets the same id be
     * filled separately in each slot. It expects the view to exist and to be a TextView.
     */
    void setText(View parent, int viewId, CharSequence content) {
        TextView tv = parent.findViewById(viewId);
        tv.setText(content);
    }
}
