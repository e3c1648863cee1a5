/*
 * Shows a list of history rankings fetched through getMyHistoryRankList, with a fixed-height
 * placeholder for an empty list. initData requests a single page of 10, and onReceiverNotify
 * replaces the rows with whatever arrives under RANK_MY_HISTORY_LIST. No load listener is
 * attached, so no further pages are requested.
 */
package com.renlevio.transport.driver.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.ui.activity.adapter.MyRankListAdapter;

import java.util.List;

public class ATMyHistory extends BaseActivity {

    private RecyclerView listView;
    private MyRankListAdapter listAdapter;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listAdapter = new MyRankListAdapter();
        listView.setAdapter(listAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, listView, false);
        emptyView.setBackgroundResource(R.drawable.bg_item_history_rank_empty);
        TextView tvEmpty = emptyView.findViewById(R.id.emptyTextView);
        tvEmpty.setText("暂无中奖记录");
        // The placeholder is full width but a fixed 279 dp tall. It stays hidden until a response
        // or failure switches useEmpty on.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 279)));
        listAdapter.setEmptyView(emptyView);
        listAdapter.setUseEmpty(false);
        int divider = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 16 dp gap below it and no other offset.
                outRect.set(0, 0, 0, divider);
            }
        });
    }

    void getHistory(int pageSize, int pageNumber) {
        ActivityLogic.getInstance().getMyHistoryRankList(multiAction(Actions.Activity.RANK_MY_HISTORY_LIST), pageSize, pageNumber);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Page 1 with 10 rows is the only request this screen makes.
        getHistory(10, 1);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        switch (status) {
            case 3:
            case 4:
                // Statuses 3 and 4 enable the empty view and redraw, so the placeholder appears if
                // no rows are listed, then toast the message in obj.
                listAdapter.setUseEmpty(true);
                listAdapter.notifyDataSetChanged();
                toast(obj);
                break;
            case 0:
                if (action == Actions.Activity.RANK_MY_HISTORY_LIST) {
                    listAdapter.setUseEmpty(true);
                    // The raw cast relies on the response being a list of the adapter's item type.
                    // The new rows replace any shown before.
                    List list = (List) obj;
                    listAdapter.setNewInstance(list);
                }
                break;
        }
    }
}
