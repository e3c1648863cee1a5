/*
 * Shows the current user's past feedback as a pull-to-refresh list. initData sets the page size to
 * Integer.MAX_VALUE and calls autoRefresh, which fires onRefresh and so getData(1, pageSize). That
 * way one request asks for every entry. Each notification in onReceiverNotify goes to
 * RefreshRecyclerView to update the list, and types 3 and 4 also show a toast.
 */
package com.renlevio.transport.driver.ui.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.SettingLogic;
import com.renlevio.transport.driver.ui.settings.adapter.FeedbackAdapte;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentFeedbackHistory extends BaseFragment {

    private RefreshRecyclerView listView;
    private FeedbackAdapte mAdapter;
    private SettingLogic mLogic = new SettingLogic();

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        mAdapter = new FeedbackAdapte();
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(mAdapter);
        // Each item gets this offset above and below, so two neighbouring items end up 2 × dp_6
        // apart.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, padding, 0, padding);
            }
        });
    }

    @Override
    protected void initData() {
        // With this page size, page 1 asks for every entry.
        listView.setPageSize(Integer.MAX_VALUE);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh reloads from page 1.
                getData(1, listView.getPageSize());
            }
        });
        listView.autoRefresh();
    }

    void getData(int page, int pageSize) {
        // The user id, page and size are all sent as strings; the id comes from the stored user
        // info.
        mLogic.feedbackList(multiAction(Actions.Settings.ACTIONS_FEEDBACK_LIST), SpUtils.getUserInfo().getId() + "", page + "", pageSize + "");
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
        // The list sees every notification first; the toast below is extra.
        listView.onReceiverNotify(obj, type);
        switch (type) {
            case 3:
            case 4:
                toast(String.valueOf(obj));
                break;
        }
    }
}
