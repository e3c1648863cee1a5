/*
 * Swipe-to-refresh wrapper that pages a BaseQuickAdapter whose replies carry their own page
 * metadata. Pull-to-refresh calls refreshData, which asks the PageLoader for page 1, and the
 * adapter's load-more module asks for pageNum + 1. The caller feeds each reply back into
 * onPageLoaded or onCargoPageLoaded with a status code. Status 0 replaces or appends rows and
 * records the page number the reply reports, while statuses 3 and 4 only end the loading states.
 * statusLayout serves as the adapter's empty view and switches between loading and empty; an
 * adapter must be set before refreshes or replies arrive.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.DataCargoListResponse;

public class PagerRecyclerView<DATA extends DataPagerListResponse<?>> extends SwipeRefreshLayout
{
    /**
     * Fixed at 10 rows per request. It is also the row count above which load-more is re-armed
     * after a failure.
     */
    private int                     pageSize = 10;
    /**
     * Taken from the last successful reply rather than counted locally.
     */
    private int                     pageNum  = 1;
    public  StatusLayout            statusLayout;
    private RecyclerView            recyclerView;
    private BaseQuickAdapter        adapter;
    private RefreshRecyclerView.PageLoader loadListener;

    public PagerRecyclerView(@NonNull Context context)
    {
        this(context, null);
    }

    public PagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor)
    {
        recyclerView.addItemDecoration(decor);
    }

    /**
     * Showing re-attaches statusLayout as the adapter's empty view; hiding also clears it from the
     * adapter. A null adapter is skipped.
     */
    public void setEmptyViewVisible(boolean show)
    {
        if (show)
        {
            if (adapter != null) adapter.setEmptyView(statusLayout);
        }
        else
        {
            statusLayout.hide();
            if (adapter != null) adapter.removeEmptyView();
        }
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    /**
     * Runs from the constructor, so statusLayout and recyclerView exist before any other method is
     * called.
     */
    public void initLayout()
    {
        setColorSchemeResources(R.color.common_accent_color, R.color.yellow);
        statusLayout = new StatusLayout(getContext());
        statusLayout.showEmpty();
        recyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);
        setOnRefreshListener(this::refreshData);
    }

    @SuppressWarnings("unchecked")
    public void onPageLoaded(Object o, int code)
    {
        switch (code)
        {
            case 0:
                // Turns pull-to-refresh back on after the load-more listener disabled it.
                setEnabled(true);
                setRefreshing(false);
                // Swaps the loading indicator back to the empty state, so an empty result shows
                // the empty view rather than a spinner.
                statusLayout.showEmpty();
                DataPagerListResponse<?> response = (DataPagerListResponse<?>) o;
                if (response != null && response.getData() != null)
                {
                    // The next load-more asks for this page + 1; for example, a reply for page 2
                    // makes the next request ask for page 3.
                    pageNum = response.getData().getPageNum();
                    if (response.isFirstPage()) adapter.setNewInstance(response.getDataList());
                    else adapter.addData(response.getDataList());
                }
                // Adapters without a load-more module still get their rows and the empty view.
                if (adapter.getLoadMoreModule() != null)
                {
                    // A null reply is treated like the last page, which ends load-more.
                    if (response != null && !response.isLastPage()) adapter.getLoadMoreModule().loadMoreComplete();
                    else adapter.getLoadMoreModule().loadMoreEnd();
                }
                // The empty view is enabled only once a result has arrived.
                adapter.setUseEmpty(true);
                break;
            case 3:
            case 4:
                setEnabled(true);
                setRefreshing(false);
                statusLayout.showEmpty();
                // Load-more is re-armed only when more than a page of rows is shown. With exactly
                // 10 rows it is left as refreshData set it.
                if (adapter.getLoadMoreModule() != null && adapter.getItemCount() > pageSize)
                {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    if (!adapter.getLoadMoreModule().isLoadEndMoreGone())
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
        }
    }

    /**
     * Same as onPageLoaded for cargo replies, whose page number sits in the nested source list;
     * useEmpty decides whether the empty view may show, on success and on statuses 3 and 4 alike.
     */
    @SuppressWarnings("unchecked")
    public void onCargoPageLoaded(Object o, int code, boolean useEmpty)
    {
        switch (code)
        {
            case 0:
                setEnabled(true);
                setRefreshing(false);
                statusLayout.showEmpty();
                DataCargoListResponse response = (DataCargoListResponse) o;
                // The page data here is nested one level deeper, so each level is checked before
                // pageNum is read.
                if (response != null && response.getData() != null && response.getData().getSourceVoList() != null)
                {
                    pageNum = response.getData().getSourceVoList().getPageNum();
                    if (response.isFirstPage()) adapter.setNewInstance(response.getDataList());
                    else adapter.addData(response.getDataList());
                }

                // No null check on the load-more module here, so this path needs an adapter built
                // with one.
                if (response != null && !response.isLastPage()) adapter.getLoadMoreModule().loadMoreComplete();
                else adapter.getLoadMoreModule().loadMoreEnd();

                adapter.setUseEmpty(useEmpty);
                break;
            case 3:
            case 4:
                setEnabled(true);
                setRefreshing(false);
                statusLayout.showEmpty();
                adapter.setUseEmpty(useEmpty);
                if (adapter.getLoadMoreModule() != null && adapter.getItemCount() > pageSize)
                {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    if (!adapter.getLoadMoreModule().isLoadEndMoreGone())
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
        }
    }

    /**
     * Needs an adapter to have been set, since it reads the load-more module straight away.
     */
    public void refreshData()
    {
        statusLayout.showLoading();
        setRefreshing(true);
        // Load-more is switched off during the refresh, so a scroll cannot request pageNum + 1
        // while page 1 is still pending.
        if (adapter.getLoadMoreModule() != null && adapter.getLoadMoreModule().isEnableLoadMore()) adapter.getLoadMoreModule().setEnableLoadMore(false);
        if (loadListener != null) loadListener.loadPage(1, pageSize);
    }

    public <T extends BaseQuickAdapter> void setPagerAdapter(T adapter)
    {
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        bindLoadMore(adapter);
    }

    /**
     * Only the RecyclerView gets this adapter. The paging callbacks keep using whichever
     * BaseQuickAdapter was set before.
     */
    public void setRecyclerAdapter(RecyclerView.Adapter<?> adapter)
    {
        recyclerView.setAdapter(adapter);
    }

    public void setStatusScrollEnabled(boolean enabled)
    {
        statusLayout.setNestedScrollingEnabled(enabled);
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout)
    {
        recyclerView.setLayoutManager(layout);
    }

    public void setLoadListener(RefreshRecyclerView.PageLoader loadListener)
    {
        this.loadListener = loadListener;
    }

    /**
     * The adapter is stored even when it is null or has no load-more module. In that case no empty
     * view or load-more listener is attached.
     */
    public <T extends BaseQuickAdapter> void bindLoadMore(T adapter)
    {
        this.adapter = adapter;
        if (adapter == null || adapter.getLoadMoreModule() == null) return;
        adapter.setEmptyView(statusLayout);
        adapter.setUseEmpty(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() ->
        {
            // Pull-to-refresh is disabled while a page is appended, so refresh and load-more
            // cannot run at once. The reply callbacks and finishLoading turn it back on.
            setEnabled(false);
            statusLayout.showLoading();
            if (loadListener != null) loadListener.loadPage(pageNum + 1, pageSize);
        });
    }

    /**
     * Ends the loading states without a reply, in the same way as statuses 3 and 4.
     */
    public void finishLoading()
    {
        statusLayout.showEmpty();
        setEnabled(true);
        setRefreshing(false);
        if (adapter.getLoadMoreModule() != null && adapter.getItemCount() > pageSize)
        {
            adapter.getLoadMoreModule().loadMoreComplete();
            if (!adapter.getLoadMoreModule().isLoadEndMoreGone()) adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }
}
