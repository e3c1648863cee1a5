/*
 * Activity that lists the current user's feedback history page by page. initView builds the list
 * with a vertical layout and an even spacing around each item. initData then registers
 * loadFeedbackPage as the list's page loader and starts a refresh. That refresh relies on
 * recyclerView having been assigned in initView. Replies come back through onReceiverNotify, which
 * hands them to the list and shows a toast on statuses 3 and 4.
 */
package com.renlevio.transport.driver.ui.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.FeedbackListLogic;
import com.renlevio.transport.base.widget.RefreshRecyclerView;

import com.renlevio.transport.driver.ui.settings.adapter.FeedbackAdapte;

/**
 * @describe：意见反馈历史
 */
public class ATFeedbackHistory extends BaseActivity {

    private RefreshRecyclerView recyclerView;
    private FeedbackListLogic feedbackLogic = new FeedbackListLogic();
    private FeedbackAdapte adapter;

    /**
     * Called by the list with 1-based page numbers. The user id and paging values are sent as
     * strings, and the reply is tagged with the feedback-list action.
     */
    public void loadFeedbackPage(int pageNum, int pageSize) {
        feedbackLogic.requestFeedbackList(multiAction(Actions.Settings.ACTIONS_FEEDBACK_LIST),
                SpUtils.getUserInfo().getId() + "", pageNum + "", pageSize + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_history;
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes only to this screen's own uiAction(), so onReceiverNotify receives the
        // replies requested through multiAction.
        return new int[]{uiAction()};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView.setLoadListener(ATFeedbackHistory.this::loadFeedbackPage);
        recyclerView.refresh();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.listView);
        adapter = new FeedbackAdapte();
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The dp_4 dimension converted to whole pixels.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets the same offset on all four sides, so two neighbouring items end
                // up separated by twice the padding.
                outRect.set(padding, padding, padding, padding);
            }
        });
    }

    @Override
    public void onReceiverNotify(int what, Object data, int code) {
        recyclerView.onReceiverNotify(data, code);
        // The list always gets the reply first. For statuses 3 and 4 the data is also turned into
        // text and shown as a toast.
        if (code == 3 || code == 4) toast(String.valueOf(data));
    }
}
