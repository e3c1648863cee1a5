/*
 * Binds each place search result to a row with its title over its snippet; LoadMoreModule gives
 * the list the adapter library's load-more support.
 */
package com.renlevio.transport.base.ui.map.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.bean.MyPoiItem;

/**
 * Rows of a place search: name over address, with load-more for further result pages.
 */
public class SearchResultAdapter extends BaseQuickAdapter<MyPoiItem, BaseViewHolder> implements LoadMoreModule {

    public SearchResultAdapter() {
        super(R.layout.base_item_search_result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyPoiItem item) {
        // Title and snippet come straight from the item, and nothing is formatted or checked for
        // empty here.
        holder.setText(R.id.tv_search_title, item.getTitle());
        holder.setText(R.id.tv_search_address, item.getSnippet());
    }
}
