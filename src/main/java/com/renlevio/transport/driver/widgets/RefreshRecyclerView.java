/*
 * Swipe-to-refresh wrapper for replies whose data is a plain list without page metadata, so paging
 * state is tracked here. loadingMore records whether the pending request was a refresh or a
 * load-more, and onDataLoaded uses it to replace or append. pageNum is counted locally, and the
 * end of the data is inferred by comparing the list size with pageSize. PageLoader is the callback
 * this view and PagerRecyclerView use to request pages. bindAdapter must come before refreshData
 * or any reply.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.driver.R;

import java.util.List;

public class RefreshRecyclerView<DATA extends DataResponse<List<?>>> extends SwipeRefreshLayout
{
    private int              pageSize    = 10;
    private int              pageNum     = 1;
    /**
     * Set true by the load-more listener and false by refreshData.
     */
    private boolean          loadingMore = false;
    public  StatusLayout     statusLayout;
    private RecyclerView     recyclerView;
    private BaseQuickAdapter adapter;
    private PageLoader       loadListener;

    public RefreshRecyclerView(@NonNull Context context)
    {
        this(context, null);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor)
    {
        recyclerView.addItemDecoration(decor);
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public void initLayout()
    {
        setColorSchemeResources(R.color.common_accent_color, R.color.yellow);
        statusLayout = new StatusLayout(getContext());
        statusLayout.showEmpty();
        addView(recyclerView = new RecyclerView(getContext()));
        setOnRefreshListener(this::refreshData);
    }

    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object o, int code)
    {
        switch (code)
        {
            case 0:
                setEnabled(true);
                setRefreshing(false);
                // Unchecked cast to the reply type this view was declared with.
                DATA response = (DATA) o;
                if (loadingMore)
                {
                    if (response != null && response.getData() != null)
                    {
                        adapter.addData(response.getData());
                        // Advanced only when a load-more returns data, so a failed append requests
                        // the same page again. After page 1, a successful append of page 2 sets
                        // pageNum to 2, and the next request asks for 3.
                        pageNum++;
                    }
                }
                else
                {
                    // A refresh replaces the rows, passing null when the reply is null, and
                    // restarts counting from page 1.
                    adapter.setNewInstance(response == null ? null : (List<Object>) response.getData());
                    pageNum = 1;
                }
                // A full page means more may follow: 10 rows keeps load-more open, while 7 ends
                // it. A final page of exactly 10 costs one extra request.
                if (response != null && response.getData() != null && response.getData().size() >= pageSize)
                    adapter.getLoadMoreModule().loadMoreComplete();
                else
                    adapter.getLoadMoreModule().loadMoreEnd();
                // bindAdapter starts with the empty view off, so it can only appear after the
                // first result.
                adapter.setUseEmpty(true);
                break;
            case 3:
            case 4:
                setEnabled(true);
                setRefreshing(false);
                if (loadingMore) adapter.getLoadMoreModule().loadMoreComplete();
                // Load-more is re-armed only when more than pageSize rows are shown and the
                // module's end flag is false.
                if (!adapter.getLoadMoreModule().isLoadEndMoreGone() && adapter.getItemCount() > pageSize)
                {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                    if (!adapter.getLoadMoreModule().isLoadEndMoreGone())
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
        }
    }

    public void refreshData()
    {
        setRefreshing(true);
        // Stops load-more from firing while page 1 is pending. This needs a bound adapter.
        if (adapter.getLoadMoreModule() != null && adapter.getLoadMoreModule().isEnableLoadMore()) adapter.getLoadMoreModule().setEnableLoadMore(false);
        if (loadListener != null)
        {
            // Reset only when a loader exists, because only then is a reply expected.
            loadingMore = false;
            loadListener.loadPage(1, pageSize);
        }
    }

    public <T extends BaseQuickAdapter> void bindAdapter(T adapter)
    {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Without a load-more module, the adapter is attached but gets no empty view or paging
        // listener.
        if (adapter == null || adapter.getLoadMoreModule() == null) return;
        this.adapter.setEmptyView(statusLayout);
        this.adapter.setUseEmpty(false);
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(() ->
        {
            // Blocks pull-to-refresh until onDataLoaded re-enables it.
            setEnabled(false);
            if (loadListener != null)
            {
                loadingMore = true;
                loadListener.loadPage(pageNum + 1, pageSize);
            }
        });
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout)
    {
        recyclerView.setLayoutManager(layout);
    }

    public void setLoadListener(PageLoader loadListener)
    {
        this.loadListener = loadListener;
    }

    /**
     * Page numbers start at 1, because both views ask for page 1 on refresh.
     */
    public interface PageLoader
    {
        void loadPage(int pageNum, int pageSize);
    }
}
