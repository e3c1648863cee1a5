/*
 * Shows a paged, vertically scrolling list of past ranking periods, and opens ATHistoryRank when a
 * child view in a row is tapped. The adapter's load listener drives fetching: refresh in initData
 * and later page loads call getHistory, which asks ActivityLogic for one page. The answer comes
 * back through onReceiverNotify tagged RANK_HISTORY_LIST. There the adapter's page counter decides
 * whether rows replace or extend the list, and the size of the returned page decides whether more
 * loading is offered.
 */
package com.renlevio.transport.driver.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankListResponse;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.ui.activity.adapter.HistoryRankListAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.MyRankListAdapter;

import java.util.List;

public class ATHistoryRankList extends BaseActivity {

    private RecyclerView listView;
    private HistoryRankListAdapter listAdapter;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_rank_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listAdapter = new HistoryRankListAdapter();
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HistoryRankListResponse item = listAdapter.getItem(position);
                // The ranking number comes from the row's getOne() entry. The second argument is
                // built by MyRankListAdapter.getRankNo from the period's phase number, start time
                // and end time.
                ATHistoryRank.start(ATHistoryRankList.this, item.getOne().getRankingNo(), MyRankListAdapter.getRankNo(item.getPhaseNum(), item.getStartTime(), item.getOverTime()));
            }
        });
        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, listView, false);
        emptyView.setBackgroundResource(R.drawable.bg_item_history_rank_empty);
        TextView emptyTextView = emptyView.findViewById(R.id.emptyTextView);
        emptyTextView.setText("活动火热进行中…");
        ImageView emptyIcon = emptyView.findViewById(R.id.emptyIcon);
        emptyIcon.setImageResource(R.drawable.img_empty_activity);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 279)));
        listAdapter.setEmptyView(emptyView);
        // The empty view stays off until the first response or failure arrives, so the placeholder
        // is not shown while the first page is loading; both branches of onReceiverNotify turn it
        // on.
        listAdapter.setUseEmpty(false);
        listAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNumber, int pageSize) {
                // The listener supplies page number then page size, but getHistory takes them the
                // other way round, so they are passed swapped.
                getHistory(pageSize, pageNumber);
            }
        });
        int divider = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the last included, gets a 16 dp gap below it and no other offset.
                outRect.set(0, 0, 0, divider);
            }
        });
    }

    void getHistory(int pageSize, int pageNumber) {
        ActivityLogic.getInstance().getHistoryRankList(multiAction(Actions.Activity.RANK_HISTORY_LIST), pageSize, pageNumber);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listAdapter.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        switch (status) {
            case 3:
            case 4:
                // Statuses 3 and 4 share this path: the empty view is enabled and the list redrawn
                // so an empty list shows the placeholder, and the message in obj is toasted.
                listAdapter.setUseEmpty(true);
                listAdapter.notifyDataSetChanged();
                toast(obj);
                break;
            case 0:
                if (action == Actions.Activity.RANK_HISTORY_LIST) {
                    listAdapter.setUseEmpty(true);
                    List<HistoryRankListResponse> list = (List<HistoryRankListResponse>) obj;
                    // The counter moves on only when the adapter already holds a full page. With
                    // page size 10 and counter 1, an empty adapter keeps page 1 and the response
                    // replaces the rows; once 10 rows are shown, the next response moves the
                    // counter to 2 and is appended.
                    if (listAdapter.getItemCount() >= listAdapter.getPageSize()) {
                        listAdapter.setPageNumber(listAdapter.getPageNumber() + 1);
                    }
                    if (listAdapter.getPageNumber() == 1) {
                        listAdapter.setNewInstance(list);
                    } else {
                        if (list != null) {
                            listAdapter.addData(list);
                        }
                    }
                    // A full page means more may follow, so loading stays open; a shorter page, an
                    // empty one or null ends it.
                    if (list != null && list.size() >= listAdapter.getPageSize()) {
                        listAdapter.loadComplete();
                    } else {
                        listAdapter.loadEnd();
                    }
                }
                break;
        }
    }
}
