/*
 * Binds Feedback records to item_feedback rows, showing the type label, content, date, an optional
 * reply and a nested three-column image grid. The nested RecyclerView gets its layout manager,
 * spacing and ImageAdapter once per view holder in onCreateDefViewHolder. convert then reuses that
 * adapter on each bind and feeds it the record's comma-separated image URLs. addLoadMoreModule
 * supplies a BaseLoadMoreModule for the LoadMoreModule interface.
 */
package com.renlevio.transport.driver.ui.settings.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.Feedback;
import com.renlevio.transport.driver.ui.home.adapter.ImageAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.Arrays;
import java.util.List;

public class FeedbackAdapte extends BaseQuickAdapter<Feedback, BaseViewHolder> implements LoadMoreModule {


    public FeedbackAdapte() {
        super(R.layout.item_feedback);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Wraps whichever adapter is passed in, not necessarily this one.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Setting up the nested grid here rather than in convert means a recycled holder keeps its
        // grid and adapter, and binding only swaps the data.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // getViewOrNull lets a row without listView skip the grid setup.
        RecyclerView recyclerView1 = holder.getViewOrNull(R.id.listView);
        if (recyclerView1 != null) {
            recyclerView1.setLayoutManager(new WrapGridLayoutManager(recyclerView1.getContext(), 3));
            ImageAdapter adapter = new ImageAdapter();
            adapter.setHasMargin(false);
            // The spacing decoration uses three columns to match the layout manager.
            recyclerView1.addItemDecoration(new GridSpacingItemDecoration(3,
                    recyclerView1.getResources().getDimensionPixelOffset(R.dimen.dp_12), false));
            adapter.setImgCorner(recyclerView1.getResources().getDimensionPixelOffset(R.dimen.dp_10));
            recyclerView1.setAdapter(adapter);
        }
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, Feedback item) {
        // With an empty type, only the label shows. A type of up to four characters stays on the
        // label's line, and a five-character type moves to a new line after it.
        helper.setText(R.id.tvType, !StringUtil.isEmpty(item.getFeedbackType()) ? item.getFeedbackType().length() > 4 ? "反馈类型：\n" + item.getFeedbackType() : "反馈类型：" + item.getFeedbackType() : "反馈类型：");
        helper.setText(R.id.tvContent, item.getContent());
        helper.setText(R.id.tvDate, item.getCreateTime());
        // Both branches set visibility because a recycled row may still show the previous record's
        // reply.
        if (StringUtil.isEmpty(item.getReplyContent())) {
            helper.setGone(R.id.tvReply, true);
        } else {
            helper.setText(R.id.tvReply, "回复：" + item.getReplyContent());
            helper.setGone(R.id.tvReply, false);
        }
        RecyclerView recyclerView = helper.getView(R.id.listView);
        // The cast relies on onCreateDefViewHolder having installed an ImageAdapter on this view.
        ImageAdapter adapter = (ImageAdapter) recyclerView.getAdapter();
        String urls = item.getFeedbackImage();
        if (!StringUtil.isEmpty(urls)) {
            // "a.jpg,b.jpg" gives two URLs. A string of only commas gives an empty array, because
            // split drops trailing empty strings, so the grid is hidden.
            List<String> list = Arrays.asList(urls.split(","));
            adapter.setList(list);
            recyclerView.setVisibility(StringUtil.isListValidate(list) ? View.VISIBLE : View.GONE);
        } else {
            // The adapter keeps its old list here; only the grid is hidden.
            recyclerView.setVisibility(View.GONE);
        }
    }
}
