/*
 * Drives a paged RecyclerView list and its empty, loading and ad placeholder. refresh() asks the
 * load listener for page 1, and the load-more module asks for pageNumber + 1 when the user scrolls
 * near the end. The caller passes each result back through one of the onReceiverNotify variants.
 * These replace the rows on a first page, append on later pages, store the page number, and finish
 * or end load-more. The flags pageNumber, isLoading and loadMoreOffForRefresh link a request to
 * its result, so each request should be answered by exactly one notify call. A lifecycle hook and
 * the detach callback destroy ad views in the visible rows.
 */
package com.renlevio.transport.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.ads.widgets.AdNativeViewInList;
import com.renlevio.transport.base.http.model.DataPager;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Subclasses bind rows through BaseQuickAdapter's convert. The adapter only issues page requests
 * once a load listener is set.
 */
public abstract class BaseLoadMoreAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> implements LifecycleObserver, LoadMoreModule {
    /**
     * Sent as the page size with every request. The failure branches also compare it with
     * getItemCount().
     */
    private int pageSize = 10;
    /**
     * Last page number that was received, starting at 1. A request always asks for this value + 1
     * and never advances it. Only the notify methods move it forward.
     */
    private int pageNumber = 1;
    private RefreshRecyclerView.LoadListener loadListener;
    private boolean isLoading = false;
    /**
     * Set by refresh() when it turns load-more off. Code 0 in onReceiverNotify or
     * onReceiverNotify2 clears it and turns load-more back on. The SmartRefreshLayout variant and
     * the failure branches leave it set.
     */
    private boolean loadMoreOffForRefresh = false;
    private LifecycleOwner lifecycleOwner;
    protected StatusLayout statusLayout;
    protected boolean enableEmptyView = false;
    protected boolean enableAdView = false;
    public BaseLoadMoreAdapter(int layoutResId) {
        super(layoutResId);
    }
    public BaseLoadMoreAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId,data);
    }

    public int getPageSize(){
        return pageSize;
    }
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }
    public int getPageNumber(){
        return pageNumber;
    }
    public void setPageNumber(int pageNumber){
        this.pageNumber = pageNumber;
    }
    public void notifyItemChanged(T item) {
        int position = getItemPosition(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
    /**
     * A new StatusLayout is built on every call, even when disabling, so an earlier one's settings
     * are lost. Its retry action reruns refresh(). When disabled, the field is set to null, so the
     * other methods skip all status updates.
     */
    public void enableEmptyView(boolean enable){
        this.enableEmptyView = enable;
        statusLayout = new StatusLayout(this.getContext());
        if(enableAdView && lifecycleOwner!=null){
            statusLayout.setLifecycleOwner(lifecycleOwner);
        }
        statusLayout.setOnRetryListener(layout -> refresh());
        if(enable){
            setEmptyView(statusLayout);
        }else{
            removeEmptyView();
            statusLayout = null;
        }
    }

    /**
     * Only onReceiverNotify2 writes this: true after a null response or a last page, false after a
     * page with more to come.
     */
    protected boolean isLoadEndNoMoreData = false;

    /**
     * The lifecycle owner reaches the status layout here only if the empty view is on and an owner
     * is known. Otherwise enableEmptyView or setLifecycleOwner applies it later.
     */
    public void enableEmptyAdView(boolean enable){
        this.enableAdView = enable;
        if(statusLayout!=null && enableEmptyView && enableAdView && lifecycleOwner!=null && statusLayout!=null){
            statusLayout.setLifecycleOwner(lifecycleOwner);
        }
    }

    public boolean isLoading(){
        return isLoading;
    }
    /**
     * With pageNumber 3 this returns 4, the same page the load-more callback would request.
     */
    public int getNextPageNumber(){
        return pageNumber + 1;
    }
    //滚动到倒数多少item触发加载更多的num数量
    public void setPreLoadNumber(int preLoadNumber){
        getLoadMoreModule().setPreLoadNumber(preLoadNumber);
    }
    /**
     * A null listener installs nothing. Any callback installed earlier stays on the module, but
     * its field check turns it into a no-op.
     */
    public void setLoadListener(RefreshRecyclerView.LoadListener loadListener) {
        this.loadListener = loadListener;
        if(loadListener!=null){
            getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if(BaseLoadMoreAdapter.this.loadListener!=null){
                        BaseLoadMoreAdapter.this.isLoading = true;
                        BaseLoadMoreAdapter.this.loadListener.onLoadData(pageNumber+1, pageSize);
                    }
                }
            });
        }

    }
    /**
     * Without a listener nothing happens, not even the loading view. Load-more is switched off
     * during the reload so scrolling cannot start a second request alongside the page-1 request.
     */
    public void refresh(){
        if(loadListener!=null){
            if(statusLayout!=null){
                statusLayout.showLoading();
            }
            if(getLoadMoreModule().isEnableLoadMore()){
                getLoadMoreModule().setEnableLoadMore(false);
                loadMoreOffForRefresh = true;
            }
            if(loadListener!=null){
                isLoading = true;
                loadListener.onLoadData(1, pageSize);
            }

        }
    }
    /**
     * Handles a DataPager result. Code 0 applies the page, codes 3 and 4 only reset loading state,
     * and any other code is ignored.
     */
    public void  onReceiverNotify(DataPager data, int code){
        switch (code) {
            case 0: {
                if(statusLayout!=null){
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                if(data!=null){
                    // A positive pageNum is stored as is. Otherwise the counter steps by one, so
                    // pageNumber 2 with pageNum 0 becomes 3. Only pageNum 1 replaces the rows;
                    // every other value, including 0, appends.
                    if(data.getPageNum()>0){
                        pageNumber = data.getPageNum();
                    }else{
                        pageNumber = pageNumber + 1;
                    }
                    if(data.getPageNum() == 1){
                        setNewInstance(data.getList());
                    }else{
                        addData(data.getList());
                    }
                }else{
                    // With no data the rows are unchanged. The redraw lets the enabled empty view
                    // appear.
                    notifyDataSetChanged();
                }

                if(loadMoreOffForRefresh){
                    loadMoreOffForRefresh = false;
                    getLoadMoreModule().setEnableLoadMore(true);
                }
                // A null result counts as the last page. Passing true to loadMoreEnd hides the
                // end-of-list footer.
                if(data==null || data.isLastPage()){
                    getLoadMoreModule().loadMoreEnd(true);
                }else{
                    getLoadMoreModule().loadMoreComplete();
                }
                if(statusLayout!=null){
                    // The ad placeholder shows only when there are no data rows (headers excluded)
                    // and ads are enabled.
                    if( getDefItemCount()==0 && enableAdView){
                        statusLayout.showAdView();
                    }else{
                        statusLayout.hideAdView();
                    }
                }


            }
            break;
            // Codes 3 and 4 keep the current rows. getItemCount() includes header and footer rows.
            // With pageSize 10, 25 rows finish the load-more footer and re-enable it unless the
            // end view is gone, while 8 rows just trigger a redraw.
            case 3:
            case 4: {
                if(statusLayout!=null){
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                if(getLoadMoreModule()!=null && getItemCount()>pageSize){
                    getLoadMoreModule().loadMoreComplete();
                    if(!getLoadMoreModule().isLoadEndMoreGone()){
                        getLoadMoreModule().setEnableLoadMore(true);
                    }
                }else{
                    notifyDataSetChanged();
                }
                if(statusLayout!=null){
                    if( getDefItemCount()==0 && enableAdView){
                        statusLayout.showAdView();
                    }else{
                        statusLayout.hideAdView();
                    }
                }

            }
            break;

        }
    }
    /**
     * Same as the three-argument form with isEndGone true, which hides the end footer.
     */
    public void  onReceiverNotify2(Object data, int code){
        onReceiverNotify2(data,code,true);
    }

    /**
     * The object is cast unchecked to DataPagerListResponse<T>. Any other non-null type throws
     * ClassCastException when the generated cast runs.
     */
    public void  onReceiverNotify2(Object object, int code,boolean isEndGone){
        switch (code) {
            case 0: {
                if(statusLayout!=null){
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;

                    DataPagerListResponse<T> data = (DataPagerListResponse<T>)object;

                    if(data==null || data.getData()==null){
                        notifyDataSetChanged();
                    }else{
                        // The page number is taken from the response without the positive check
                        // used in onReceiverNotify. The rows are replaced when the response marks
                        // itself as the first page or reports page 1.
                        pageNumber = data.getData().getPageNum();
                        if(data.isFirstPage() || pageNumber == 1){
                            setNewInstance(data.getDataList());
                        }else{
                            addData(data.getDataList());
                        }
                    }

                if(loadMoreOffForRefresh){
                    loadMoreOffForRefresh = false;
                    getLoadMoreModule().setEnableLoadMore(true);
                }
                // isEndGone chooses whether the end footer is hidden. The outcome is also recorded
                // in isLoadEndNoMoreData for subclasses.
                if(data==null || data.isLastPage()){
                    getLoadMoreModule().loadMoreEnd(isEndGone);
                    isLoadEndNoMoreData = true;
                }else{
                    getLoadMoreModule().loadMoreComplete();
                    isLoadEndNoMoreData = false;
                }
                if(statusLayout!=null){
                    if( getDefItemCount()==0 && enableAdView){
                        statusLayout.showAdView();
                    }else{
                        statusLayout.hideAdView();
                    }
                }


            }
            break;
            case 3:
            case 4: {
                if(statusLayout!=null){
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                // Unlike onReceiverNotify, this path does not re-enable load-more after completing
                // it.
                if(getLoadMoreModule()!=null && getItemCount()>pageSize){
                    getLoadMoreModule().loadMoreComplete();
                }else{
                    notifyDataSetChanged();
                }
                if(statusLayout!=null){
                    if( getDefItemCount()==0 && enableAdView){
                        statusLayout.showAdView();
                    }else{
                        statusLayout.hideAdView();
                    }
                }

            }
            break;

        }
    }


    /**
     * Variant for a SmartRefreshLayout. That layout's refresh and load-more indicators are
     * finished here, and the adapter's load-more module and loadMoreOffForRefresh are never
     * touched.
     */
    public void  onReceiverNotify(Object data, int code, SmartRefreshLayout refreshLayout){
        switch (code) {
            case 0: {
                if(statusLayout!=null){
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                refreshLayout.finishRefresh();
                DataPagerListResponse<T> pager = (DataPagerListResponse<T>)data;

                if(pager==null || pager.getData()==null){
                    notifyDataSetChanged();
                }else{
                    pageNumber = pager.getData().getPageNum();
                    if(pager.isFirstPage() || pageNumber == 1){
                        setNewInstance(pager.getDataList());
                    }else{
                        addData(pager.getDataList());
                    }
                }

                // A null pager also counts as the end, so the layout stops offering load-more.
                if(pager==null || pager.isLastPage()){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.finishLoadMore(true);
                }
                if(statusLayout!=null){
                    if( getDefItemCount()==0 && enableAdView){
                        statusLayout.showAdView();
                    }else{
                        statusLayout.hideAdView();
                    }
                }


            }
            break;
            case 3:
            case 4: {
                if(statusLayout!=null){
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;

                // The refresh indicator is always finished. The load-more indicator is finished
                // only when more than a page of rows exists; with fewer rows the list is redrawn.
                if(getItemCount()>pageSize){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }else{
                    notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }
                if(statusLayout!=null){
                    if( getDefItemCount()==0 && enableAdView){
                        statusLayout.showAdView();
                    }else{
                        statusLayout.hideAdView();
                    }
                }

            }
            break;

        }
    }

    /**
     * For callers that do not use the notify methods: clears the loading flag and lets the footer
     * accept another load.
     */
    public void loadComplete(){
        isLoading = false;
        getLoadMoreModule().loadMoreComplete();
    }
    /**
     * Calls loadMoreEnd() with no argument, so the end-of-list footer stays visible.
     */
    public void loadEnd(){
        isLoading = false;
        getLoadMoreModule().loadMoreEnd();
    }
    /**
     * Resource id of the ad view, remembered from showAd so onDestroy can find ad views. It stays
     * 0 until a row actually contains one.
     */
    int adviewResId;
    /**
     * index is the row's 1-based position among data rows. With yuShu 5 and 12 items, rows 5 and
     * 10 show ads. With 3 items the divisor is min(5, 3) = 3, so row 3 shows one. Other rows
     * disable and hide their ad view.
     */
    protected void showAd(int yuShu,BaseViewHolder holder,int adviewResId){
        AdNativeViewInList adView = holder.getViewOrNull(adviewResId);
        if(adView!=null) {
            this.adviewResId = adviewResId;
            int index = holder.getAbsoluteAdapterPosition() - getHeaderLayoutCount() + 1;
            if (index % Math.min(yuShu,getDefItemCount()) == 0) {
                adView.setEnabled(true);
                adView.showAd();
            } else {
                adView.setEnabled(false);

                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the observer from any previous owner to the new one, so destroy events come from a
     * single lifecycle. The argument must not be null because it is dereferenced.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if(this.lifecycleOwner!=null){
            this.lifecycleOwner.getLifecycle().removeObserver(this);
        }
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);

        if(enableAdView && statusLayout!=null){
            statusLayout.setLifecycleOwner(lifecycleOwner);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // An explicitly set owner wins. Otherwise a context that is itself a LifecycleOwner, such
        // as an activity, is used.
        if (lifecycleOwner == null && (recyclerView.getContext() instanceof LifecycleOwner)) {
            lifecycleOwner = (LifecycleOwner) recyclerView.getContext();
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (lifecycleOwner!=null){
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        // Detaching destroys the ad views at once instead of waiting for the owner's destroy
        // event.
        onDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        RecyclerView recyclerView = getRecyclerViewOrNull();
        if( recyclerView!=null){
            // Only child views currently attached to the RecyclerView are visited. Rows already
            // recycled out of view are not reached.
            int count = recyclerView.getChildCount();
            for(int i=0; i< count; i++){
                View child = recyclerView.getChildAt(i).findViewById(adviewResId);
                if(child!=null){
                    if(child instanceof AdNativeViewInList){
                        ((AdNativeViewInList) child).onDestroy();
                    }
                }
            }
        }
    }

    @Override
    public @NotNull BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?>baseQuickAdapter) {
        // Every load-more module this adapter creates uses EmptyLoadMoreView as its footer.
        BaseLoadMoreModule mLoadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
        mLoadMoreModule.setLoadMoreView(new EmptyLoadMoreView());
        return mLoadMoreModule;
    }
}
