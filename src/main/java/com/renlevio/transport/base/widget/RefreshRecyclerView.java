/*
 * A pull-to-refresh list that loads fixed-size pages from a LoadListener and counts pages itself
 * instead of reading the number from the response. refresh clears loadMore and asks for page 1;
 * the load-more trigger sets loadMore and asks for pageIndex + 1. onReceiverNotify uses that flag
 * to decide between append and replace and between incrementing and resetting pageIndex, and it
 * ends load more when a page returns fewer than pageSize items. setAdapter must run before refresh
 * or onReceiverNotify.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.http.model.DataResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * DATA's getData() list holds the items of one page.
 */
public class RefreshRecyclerView<DATA extends DataResponse<List<?>>> extends SmartRefreshLayout {
    private RecyclerView listView;
    private BaseQuickAdapter   mAdapter;
    StatusLayout            statusLayout;
    private int             pageSize  = 10;
    private int             pageIndex = 1;
    /**
     * True while the pending request came from load more. onReceiverNotify uses it to choose
     * between append and replace, and whether a failure calls loadMoreFail.
     */
    private boolean loadMore;
    private LoadListener    loadListener;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        setRefreshHeader(new MyRefreshHeader(getContext()));
        statusLayout = new StatusLayout(getContext());
        // The status layout starts in its empty state, and it shows only once setUseEmpty(true)
        // runs after the first response.
        statusLayout.showEmpty();
        listView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(listView, params);
        setOnRefreshListener(refreshLayout -> refresh());
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void refresh() {
        setStateRefreshing(false);
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (loadListener != null) {
            // Clearing the flag makes the next result replace the list and reset pageIndex to 1.
            loadMore = false;
            loadListener.onLoadData(1, pageSize);
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        listView.setLayoutManager(layoutManager);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        listView.addItemDecoration(itemDecoration);
    }

    public  <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        mAdapter=adapter;
        listView.setAdapter(adapter);
        if (adapter != null && adapter.getLoadMoreModule() != null) {
            // The empty view is installed but disabled until the first response, so the list does
            // not show the empty state before any data has loaded.
            mAdapter.setEmptyView(statusLayout);
            mAdapter.setUseEmpty(false);
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Pull to refresh is blocked while the next page loads and is enabled again in
                    // onReceiverNotify.
                    RefreshRecyclerView.this.setEnabled(false);
                    if (loadListener != null) {
                        loadMore = true;
                        loadListener.onLoadData(pageIndex + 1, pageSize);
                    }
                }
            });
        }
    }

    public void onReceiverNotify(Object object, int type) {
        // 0 delivers list data; 3 and 4 end loading without data
        switch (type) {
            case 0:
                setEnabled(true);
                finishRefresh();
                DATA data = (DATA) object;
                if (loadMore) {
                    // pageIndex advances only when data is delivered. After a failure it stays
                    // unchanged, so the next load more asks for the same page again.
                    pageIndex++;
                   if (data != null && data.getData()!=null)
                     mAdapter.addData(data.getData());
                } else {
                    pageIndex = 1;
                    mAdapter.setNewInstance(data == null ? null : data.getData());
                }
                // A short page marks the end of the list. With pageSize 10, a page of 7 items
                // calls loadMoreEnd, while a page of 10 calls loadMoreComplete and the next
                // request decides.
                if (data == null || data.getData() == null || data.getData().size() < pageSize) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
                mAdapter.setUseEmpty(true);
                break;
            case 3:
            case 4:
                setEnabled(true);
                finishRefresh();
                // Only a failed load-more request marks the footer as failed; a failed refresh
                // just stops the header.
                if (loadMore) {
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
                if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                    // Load more is re-enabled only when the item count exceeds pageSize and
                    // loading has not been ended with the footer gone.
                    if (mAdapter.getItemCount() > pageSize) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Receives each page request as a page number starting at 1 and a page size; refresh always
     * asks for page 1. PagerRecyclerView uses the same callback.
     */
    public interface LoadListener {

        void onLoadData(int pageIndex, int pageSize);
    }
}
