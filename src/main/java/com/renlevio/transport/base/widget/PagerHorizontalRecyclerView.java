/*
 * Wraps a RecyclerView in a horizontal pull-to-refresh layout and drives page-by-page loading
 * through a BaseQuickAdapter's load-more module. A pull or a retry on the status layout calls
 * refresh, which asks the LoadListener for page 1. Reaching the end of the list asks for pageIndex
 * + 1. The caller feeds results back through onReceiverNotify, which replaces or appends the
 * adapter's data, records the page number, and tells the load-more module whether more pages
 * remain. The status layout serves as the adapter's empty view.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.widget.refreshHorizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

public class PagerHorizontalRecyclerView<DATA extends DataPagerListResponse<?>> extends SmartRefreshHorizontal {
    protected RecyclerView listView;
    protected BaseQuickAdapter mAdapter;
    protected RefreshRecyclerView.LoadListener loadListener;
    protected StatusLayout statusLayout;
    protected int pageSize = 10;//默认每页10条数据
    /**
     * Holds the page number of the last response received, starting at 1; load-more requests the
     * page after it.
     */
    protected int pageIndex = 1;
    protected boolean enableEmptyView = true;

    public PagerHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagerHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    void initView() {
        setRefreshHeader(new ClassicsHeader(getContext()));
        statusLayout = new StatusLayout(getContext());
        // A retry tap on the status view restarts loading from page 1.
        statusLayout.setOnRetryListener(layout -> refresh());
        listView = new RecyclerView(getContext());
        SmartRefreshLayout.LayoutParams itemParams = new SmartRefreshLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(listView, itemParams);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                PagerHorizontalRecyclerView.this.refresh();
            }
        });


    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 设置EmptyView 是否支持嵌套滑动
     */
    public void setEmptyViewNestedScrollingEnabled(boolean enabled) {
        statusLayout.setNestedScrollingEnabled(enabled);
    }

    /**
     * Ends a refresh or load that brought no new data. It re-enables pull-to-refresh, which a
     * load-more request switched off, and reopens load-more only when the adapter holds more than
     * one page of items. An adapter must already be set.
     */
    public void stopRefresh() {
        statusLayout.showEmpty();
        setEnabled(true);
        finishRefresh();
        if (mAdapter.getLoadMoreModule() != null && mAdapter.getItemCount() > pageSize) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
            if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        }
    }

    public void enableEmptyView(boolean enable) {
        this.enableEmptyView = enable;
        if (enable) {
            if (mAdapter != null) {
                mAdapter.setEmptyView(this.statusLayout);
            }
        } else {
            this.statusLayout.hide();
            if (mAdapter != null) {
                mAdapter.removeEmptyView();
            }
        }
    }

    public void refresh() {
        // Passing false sets the refreshing state without firing the refresh listener, which would
        // otherwise call back into this method. Load-more is switched off so the two requests do
        // not run at once; the adapter must already be set.
        setStateRefreshing(false);
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (loadListener != null) loadListener.onLoadData(1, pageSize);
    }

    public void setLoadListener(RefreshRecyclerView.LoadListener mLoadListener) {
        this.loadListener = mLoadListener;
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        listView.setLayoutManager(layout);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        listView.addItemDecoration(decor);
    }


    public void setConcatAdapter(RecyclerView.Adapter adapter) {
        this.listView.setAdapter(adapter);
    }

    public <T extends BaseQuickAdapter> void setUpLoadAdapter(T adapter) {
        this.mAdapter = adapter;
        // Only adapters with a load-more module get wired up; for any other adapter, mAdapter is
        // still stored but no empty view or listener is attached.
        if (adapter != null && adapter.getLoadMoreModule() != null) {
            if (enableEmptyView) mAdapter.setEmptyView(this.statusLayout);
            mAdapter.setUseEmpty(enableEmptyView);
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Pull-to-refresh stays off while a page loads, until onReceiverNotify or
                    // stopRefresh turns it back on. For example, once page 2 has arrived pageIndex
                    // is 2, so this requests page 3 with the current pageSize.
                    setEnabled(false);
                    statusLayout.showLoading();
                    if (loadListener != null)
                        loadListener.onLoadData(pageIndex + 1, pageSize);
                }
            });
        }
    }

    /**
     * This sets the adapter on the list and also wires loading; setConcatAdapter only sets the
     * list's adapter.
     */
    public <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        listView.setAdapter(adapter);
        this.mAdapter = adapter;
        setUpLoadAdapter(adapter);
    }

    public PagerHorizontalRecyclerView showEmpty() {
        statusLayout.showEmpty();
        return this;
    }

    public PagerHorizontalRecyclerView showEmpty(int code, String msg) {
        statusLayout.showEmpty();
        return this;
    }


    public void onReceiverNotify(Object data, int CODE) {
        // CODE 0 carries a DataPagerListResponse, codes 3 and 4 take the same path as stopRefresh,
        // and any other code is ignored.
        switch (CODE) {
            case 0: {
                setEnabled(true);
                finishRefresh();
                statusLayout.showEmpty();
                DataPagerListResponse<?> response = (DataPagerListResponse<?>) data;
                if (response != null && response.getData() != null) {
                    pageIndex = response.getData().getPageNum();
                    // A response for page 1, or one flagged as the first page, replaces the list;
                    // any later page is appended.
                    if (response.isFirstPage() || pageIndex == 1) {//第一页,或者==1
                        mAdapter.setNewInstance(response.getDataList());
                    } else {
                        mAdapter.addData(response.getDataList());
                    }
                }

                // A null response or a last page ends load-more, and true hides the end footer;
                // otherwise the module is ready for the next page.
                if (response != null && !response.isLastPage()) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
                mAdapter.setUseEmpty(true);
                break;
            }
            case 3:
            case 4: {

                setEnabled(true);
                finishRefresh();
                statusLayout.showEmpty();
                // With pageSize 10, an adapter holding 15 items reopens load-more, while 8 items
                // leave it unchanged.
                if (mAdapter.getLoadMoreModule() != null && mAdapter.getItemCount() > pageSize) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
