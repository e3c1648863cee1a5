/*
 * Lists task reward history entries, one row each with the task name, the added score with a plus
 * sign, and the task icon. The score view gets the number font once per created holder, and
 * convert hides the divider line on the last data row.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.TaskScoreHistory;

public class TaskRewardHistoryAdapter extends BaseLoadMoreAdapter<TaskScoreHistory, BaseViewHolder> {

    public TaskRewardHistoryAdapter() {
        super(R.layout.item_task_reward);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = super.onCreateViewHolder(parent, viewType);
        // A layout without tvScore, or a null font, keeps the default typeface.
        TextView tvScore = vh.getViewOrNull(R.id.tvScore);
        if (tvScore != null) {
            Typeface t = ResourcesCompat.getFont(parent.getContext(), R.font.task_number);
            if (t != null) {
                tvScore.setTypeface(t);
            }
        }
        return vh;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TaskScoreHistory item) {
        helper.setText(R.id.tvTitle, item.getTaskName());
        // The score is shown as received with a plus prepended, so 20 becomes +20.
        helper.setText(R.id.tvScore, "+" + item.getAddScore());
        LoadImageUitl.loadImage(item.getTaskIcon(), helper.getView(R.id.imageView));
        {
            // Header rows come before the data in adapter positions, so the last data row sits at
            // header count plus data size minus one. With one header and 4 entries, that is
            // position 4.
            View lineView = helper.getViewOrNull(R.id.line);
            if (lineView != null) {
                // Hidden on the last row only. The check uses the data count at bind time, so it
                // is updated only when a row is rebound.
                lineView.setVisibility(helper.getBindingAdapterPosition() == getHeaderLayoutCount() + getData().size() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
