/*
 * Shows the entries of one past ranking. The ranking number and the display title arrive as intent
 * extras. A paging adapter loads pages through getDataList. Each response fills the list and
 * refreshes the "my rank" row above it.
 */
package com.renlevio.transport.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankDetailListResponse;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.ui.activity.adapter.HistoryRankAdapter;

public class ATHistoryRank extends BaseActivity {
    private RecyclerView listView;
    private TextView tvDate, tvMyRank, tvName, tvPersonCount;
    private View layoutMyRank, dividerLine;

    public static void start(Context context, String rankingNo, String name) {
        Intent intent = new Intent(context, ATHistoryRank.class);
        intent.putExtra("data", rankingNo);
        intent.putExtra("title", name);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_rank;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvDate = findViewById(R.id.tvDate);
        layoutMyRank = findViewById(R.id.layoutMyRank);
        dividerLine = findViewById(R.id.divider);
        tvMyRank = findViewById(R.id.tvMyRank);
        tvName = findViewById(R.id.tvName);
        tvPersonCount = findViewById(R.id.tvPersonCount);
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listAdapter = new HistoryRankAdapter();
        listView.setAdapter(listAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, listView, false);
        TextView emptyTextView = emptyView.findViewById(R.id.emptyTextView);
        emptyTextView.setText("活动火热进行中…");
        listAdapter.setEmptyView(emptyView);
        // The empty view stays off until the first response arrives, so its placeholder text does
        // not flash while the first page loads.
        listAdapter.setUseEmpty(false);
        // the listener's arguments are handed on in swapped order
        listAdapter.setLoadListener((page, size) -> getDataList(size, page));
    }

    HistoryRankAdapter listAdapter;

    /**
     * A null item shows placeholders. A place of 0 means the user did not take part, so the rank
     * and count show "--" and "未参与", but the user name is still shown. Otherwise the rank shows as
     * "No.N" with the valid count. For example, place 3 shows "No.3".
     */
    void showDetail(HistoryRankDetailListResponse.RankingItem info) {
        if (info == null) {
            tvName.setText("（我的排名）");
            tvMyRank.setText("--");
            tvPersonCount.setText("未参与");
        } else {
            if (info.getPlace() == 0) {
                tvMyRank.setText("--");
                tvPersonCount.setText("未参与");
            } else {
                tvMyRank.setText("No." + info.getPlace());
                tvPersonCount.setText(info.getValidCount() + "");
            }
            tvName.setText(StringUtil.formatStr("", info.getUserName(), "（我的排名）"));
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        rankingNo = getString("data");
        // Without a ranking number there is nothing to request, so the screen closes before any
        // load starts.
        if (StringUtil.isEmpty(rankingNo)) {
            finish();
            return;
        }
        tvDate.setText(getString("title"));
        // The first page is requested through the adapter's load listener.
        listAdapter.refresh();
    }

    /**
     * The parameters are ordered size then page, matching ActivityLogic.getHistoryRankDetailList.
     */
    void getDataList(int size, int page) {
        ActivityLogic.getInstance().getHistoryRankDetailList(multiAction(Actions.Activity.RANK_HISTORY_DETAIL_LIST), rankingNo, size, page);
    }

    private String rankingNo;

    @Override
    public void onReceiverNotify(int action, Object o, int status) {
        switch (status) {
            case 0:
                if(action == Actions.Activity.RANK_HISTORY_DETAIL_LIST){
                    listAdapter.setUseEmpty(true);
                    HistoryRankDetailListResponse rs = (HistoryRankDetailListResponse) o;
                    if (rs != null) {
                        // Each successful page also refreshes the "my rank" row from that
                        // response's myPodium, and a missing myPodium shows the placeholders. A
                        // null response passes null to the adapter and leaves the row unchanged.
                        listAdapter.onReceiverNotify(rs.getPodiumList(), status);
                        showDetail(rs.getMyPodium());
                    } else {
                        listAdapter.onReceiverNotify(null, status);
                    }
                }
                break;
            case 3:
            case 4:
                // On failure, the empty view is enabled and the list is redrawn, so an empty list
                // shows the placeholder. The failure payload is then shown as a toast.
                listAdapter.setUseEmpty(true);
                listAdapter.notifyDataSetChanged();
                toast(o);
                break;
        }
    }
}
