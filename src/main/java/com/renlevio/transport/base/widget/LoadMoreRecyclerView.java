/*
 * A RecyclerView that drives paged loading through a BaseQuickAdapter's load-more module and an
 * optional SwipeRefreshLayout. A refresh asks the load listener for page 1, and load-more asks for
 * pageIndex + 1. The caller passes each result back into onReceiverNotify. That method sets
 * pageIndex from the response, replaces or appends the items, and restores the refresh and
 * load-more states. An adapter must be set before refresh() or onReceiverNotify() is called,
 * because both use mAdapter directly.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.http.model.DataPagerListResponse;

public class LoadMoreRecyclerView<DATA extends DataPagerListResponse<?>> extends RecyclerView {

    /**
     * Sent as the page size with every request, and also used as the item-count threshold in the
     * 3/4 branch.
     */
    private int pageSize = 10;
    /**
     * Changed only from a response's page number, never incremented locally.
     */
    private int pageIndex = 1;

    private RefreshRecyclerView.LoadListener loadListener;

    StatusLayout statusLayout;
    SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter mAdapter;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Created once and shown in its empty state; it becomes the adapter's empty view.
     */
    void initView(){
        statusLayout = new StatusLayout(getContext());
        statusLayout.showEmpty();
        statusLayout.setNestedScrollingEnabled(false);
    }

    public void bindSwipeRefreshLayout(SwipeRefreshLayout layout){
        this.refreshLayout = layout;
        this.refreshLayout.setColorSchemeResources(R.color.common_accent_color, R.color.yellow);
        this.refreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
    }

    public void refresh(){
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // Load-more is turned off while a page-1 request is in flight.
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }

        if (loadListener != null){
            loadListener.onLoadData(1, pageSize);
        }
    }

    public void setLoadListener(RefreshRecyclerView.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public <T extends BaseQuickAdapter> void setUpLoadAdapter(T tAdapter) {
        this.mAdapter = tAdapter;
        // mAdapter is already assigned even when this returns early.
        if (mAdapter == null || mAdapter.getLoadMoreModule() == null) {
            return;
        }
        mAdapter.setEmptyView(statusLayout);
        // The empty view stays hidden until the first result arrives, where it is switched back
        // on.
        mAdapter.setUseEmpty(false);
        //设置上拉加载更多
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (refreshLayout != null) {
                    // Swipe refresh is disabled while a next-page request runs; both branches of
                    // onReceiverNotify enable it again.
                    refreshLayout.setEnabled(false);
                }

                if (loadListener != null) {
                    loadListener.onLoadData(pageIndex + 1, pageSize);
                }
            }
        });
    }

    /**
     * Stores the adapter and wires the load-more listener in one step.
     */
    public <T extends BaseQuickAdapter> void setAdapter(T tAdapter) {
        super.setAdapter(tAdapter);
        mAdapter = tAdapter;
        setUpLoadAdapter(tAdapter);
    }


    public void onReceiverNotify(Object data, int flag) {
        switch (flag) {
            // Flags 3 and 4 share the branch below; any other flag is ignored.
            case 0:
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }

                DataPagerListResponse responseData = (DataPagerListResponse) data;
                if (responseData != null && responseData.getData() != null) {
                    // For example, a response for page 2 sets pageIndex to 2, so the next
                    // load-more requests page 3.
                    pageIndex = responseData.getData().getPageNum();
                    //防止重复添加数据
                    if (responseData.isFirstPage()) {
                        mAdapter.setNewInstance(responseData.getDataList());
                    } else {
                        mAdapter.addData(responseData.getDataList());
                    }
                }
                // A null response also ends load-more.
                if (responseData == null || responseData.isLastPage()) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
                mAdapter.setUseEmpty(true);
                break;
            case 3:
            case 4:
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }

                // Load-more is restored only when the list holds more than one page. For example,
                // 10 items with a page size of 10 do not qualify.
                if (mAdapter.getLoadMoreModule() != null && mAdapter.getItemCount() > pageSize) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();

                    if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }
                break;
        }
    }

}
