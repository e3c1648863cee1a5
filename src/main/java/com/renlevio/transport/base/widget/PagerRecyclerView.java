/*
 * A pull-to-refresh container that hosts a RecyclerView and loads its data page by page through a
 * BaseQuickAdapter's load-more module. A pull gesture, or a retry tap on the status layout, calls
 * refresh, which asks the LoadListener for page 1. Scrolling to the end of the list asks for
 * pageIndex + 1. Results come back through onReceiverNotify, which replaces or appends the adapter
 * data, takes pageIndex from the response, and updates the load-more end state, the empty view and
 * the ad view. setAdapter or setUpLoadAdapter must run before refresh, refreshData, stopRefresh or
 * onReceiverNotify, because those methods dereference mAdapter.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.utils.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * onReceiverNotify casts its payload to DATA, and the page number in DATA's getData() becomes
 * pageIndex.
 */
public class PagerRecyclerView<DATA extends DataPagerListResponse<?>> extends SmartRefreshLayout {
    protected RecyclerView listView;
    protected StatusLayout statusLayout;
    protected int pageSize = 10;
    /**
     * Holds the page number of the last delivered response and starts at 1; a load-more request
     * asks for this value plus one.
     */
    protected int pageIndex = 1;
    protected boolean showAdViewEnable;
    /**
     * Stays null until setAdapter or setUpLoadAdapter runs, so calling refresh, stopRefresh or
     * onReceiverNotify earlier throws a NullPointerException.
     */
    protected BaseQuickAdapter   mAdapter;
    protected RefreshRecyclerView.LoadListener   loadListener;
    /**
     * When true, the status layout serves as the adapter's empty view and shows its empty state
     * when a delivered page leaves the adapter without data.
     */
    protected boolean       enableEmptyView = true;

    public PagerRecyclerView(Context context) {
        this(context, null);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        setRefreshHeader(new MyRefreshHeader(getContext()));
        statusLayout = new StatusLayout(getContext());
        // A retry from the status layout restarts loading from page 1.
        statusLayout.setOnRetryListener(layout -> refresh());
        listView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only the list is added as a child; the status layout appears only through the adapter's
        // empty-view slot.
        addView(listView, params);
        setOnRefreshListener(refreshLayout -> refresh());
    }

    public PagerRecyclerView showEmptyAdViewEnable(boolean enable) {
        showAdViewEnable = enable;
        return this;
    }

    public PagerRecyclerView setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        statusLayout.setLifecycleOwner(lifecycleOwner);
        return this;
    }

    public PagerRecyclerView setEmptyHint(String emptyHint) {
        if (statusLayout != null) {
            statusLayout.setEmptyTip(emptyHint);
        }
        return this;
    }

    public PagerRecyclerView setAdId(String adId) {
        statusLayout.setAdId(adId);
        return this;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public void setEmptyViewNestedScrollingEnabled(boolean isNested) {
        statusLayout.setNestedScrollingEnabled(isNested);
    }

    /**
     * Ends a load that produced no data, like the type 3 and 4 branch of onReceiverNotify but
     * without the ad-view update. Load more is re-enabled only when the item count exceeds
     * pageSize: with pageSize 10, a count of 10 leaves it off and a count of 11 turns it back on.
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

    /**
     * setUseEmpty(false) keeps the empty view hidden until onReceiverNotify turns it on after the
     * first page arrives, so an empty list does not flash the empty state before any data has
     * loaded.
     */
    public PagerRecyclerView enableEmptyView(boolean enableEmptyView) {
        this.enableEmptyView = enableEmptyView;
        if (enableEmptyView) {
            if (mAdapter != null) {
                mAdapter.setEmptyView(statusLayout);
                mAdapter.setUseEmpty(false);
            }
        } else {
            statusLayout.hide();
            if (mAdapter != null) {
                mAdapter.removeEmptyView();
            }
        }
        return this;
    }

    /**
     * Same request as refresh, but it skips setStateRefreshing(false).
     */
    public void refreshData(){
        // Load more is turned off while page 1 is pending, so reaching the end of the old list
        // cannot fire a second request at the same time.
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (loadListener != null) {
            loadListener.onLoadData(1, pageSize);
        }
    }

    public void refresh() {
        setStateRefreshing(false);
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (loadListener != null) {
            loadListener.onLoadData(1, pageSize);
        }
    }

    public void setLoadListener(RefreshRecyclerView.LoadListener loadListener) {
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

    /**
     * Sets only the RecyclerView's adapter and leaves mAdapter untouched, so load-more wiring
     * still needs a separate setUpLoadAdapter call.
     */
    public void setConcatAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Stores the adapter even when it is null. The empty view and load-more listener are wired
     * only if the adapter has a load-more module.
     */
    public <T extends BaseQuickAdapter> void setUpLoadAdapter(T adapter) {
        mAdapter= adapter;
        if (adapter != null && adapter.getLoadMoreModule() != null) {
            if (enableEmptyView) {
                mAdapter.setEmptyView(statusLayout);
            }
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Disabling the layout blocks pull to refresh while the next page loads.
                    // onReceiverNotify or stopRefresh enables it again.
                    PagerRecyclerView.this.setEnabled(false);
                    statusLayout.showLoading();
                    if (loadListener != null) {
                        loadListener.onLoadData(pageIndex + 1, pageSize);
                    }
                }
            });
        }
    }

    /**
     * Attaches the adapter to the list and then runs the same wiring as setUpLoadAdapter.
     */
    public <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        listView.setAdapter(adapter);
        this.mAdapter= adapter;
        setUpLoadAdapter(adapter);
    }

    public PagerRecyclerView showEmpty() {
        statusLayout.showEmpty();
        return this;
    }

    public PagerRecyclerView setEmpty(int emptyIcon, String emptyTip) {
        statusLayout.setEmptyTip(emptyTip);
        statusLayout.setEmptyIcon(emptyIcon);
        return this;
    }

    public PagerRecyclerView setHintTextSize(int size) {
        statusLayout.setHintTextSize(size);
        return this;
    }

    public PagerRecyclerView setHintTextColor(int color) {
        statusLayout.setHintTextColor(color);
        return this;
    }

    public void onReceiverNotify(Object object, int type) {
        onReceiverNotify(object, type, false);
    }

    /**
     * gone is passed to loadMoreEnd when the last page arrives. Any type other than 0, 3 or 4 is
     * ignored.
     */
    public void onReceiverNotify(Object object, int type, boolean gone) {
        // 0 delivers page data; 3 and 4 end loading without data
        switch (type) {
            case 0:
                setEnabled(true);
                finishRefresh();
                DATA data = (DATA) object;
                if (data != null && data.getData() != null) {
                    // The next page is computed from the response's page number, not from the page
                    // that was requested.
                    pageIndex = data.getData().getPageNum();
                    // Data is appended only when the response is neither marked first page nor
                    // numbered 1. For example, pageNum 3 appends and pageNum 1 replaces the list.
                    if (!data.isFirstPage() && pageIndex != 1) {
                        mAdapter.addData(data.getDataList());
                    } else {
                        mAdapter.setNewInstance(data.getDataList());
                    }
                }
                // A null response is treated like the last page, so load more stops until a
                // refresh turns it back on.
                if (data == null || data.isLastPage()) {
                    mAdapter.getLoadMoreModule().loadMoreEnd(gone);
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // From this point an empty adapter may show its empty view, which enableEmptyView
                // and the first wiring left switched off.
                mAdapter.setUseEmpty(true);
                if (showAdViewEnable &&!StringUtil.isListValidate(mAdapter.getData())){
                    statusLayout.showAdView();
                }else {
                    statusLayout.hideAdView();
                }
                // After showEmpty, the adapter is notified so it redraws and displays the empty
                // state.
                if (enableEmptyView && !StringUtil.isListValidate(mAdapter.getData()) ) {
                    statusLayout.showEmpty();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
            case 4:
                setEnabled(true);
                finishRefresh();
                statusLayout.showEmpty();
                // Uses the same item-count threshold as stopRefresh.
                if (mAdapter.getLoadMoreModule() != null && mAdapter.getItemCount() > pageSize) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }
                if (showAdViewEnable &&!StringUtil.isListValidate(mAdapter.getData())){
                    statusLayout.showAdView();
                }else {
                    statusLayout.hideAdView();
                }
                break;
        }
    }
}
