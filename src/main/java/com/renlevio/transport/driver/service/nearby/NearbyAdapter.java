/*
 * Binds each found place's title and snippet into a row. It registers the call and navigate icons
 * as child-click views, so ATNearBy's child-click listener receives taps on them, while paging
 * comes from BaseLoadMoreAdapter.
 */
package com.renlevio.transport.driver.service.nearby;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.bean.MyPoiItem;
import com.renlevio.transport.driver.service.R;

public class NearbyAdapter extends BaseLoadMoreAdapter<MyPoiItem, BaseViewHolder> {

    public NearbyAdapter() {
        super(R.layout.ser_item_nearby_poi);
        addChildClickViewIds(R.id.ivCall,R.id.ivNav);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyPoiItem item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvAddress, item.getSnippet());
    }

}
