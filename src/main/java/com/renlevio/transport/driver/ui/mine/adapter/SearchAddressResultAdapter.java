/*
 * Lists address search results, with each tip's name as the title. The address is shown as a
 * subtitle only when it is not empty.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.bean.Tip;
import com.renlevio.transport.driver.R;

/**
 * 地址搜索结果适配器
 */
public class SearchAddressResultAdapter extends BaseLoadMoreAdapter<Tip, BaseViewHolder> {

    public SearchAddressResultAdapter() {
        super(R.layout.item_search_address_result);
    }

    @Override
    protected void convert(BaseViewHolder holder, Tip tip) {
        holder.setText(R.id.tv_title, tip.getName());
        if (!TextUtils.isEmpty(tip.getAddress())) {
            holder.setText(R.id.tv_subtitle, tip.getAddress());
            holder.setGone(R.id.tv_subtitle, false);
        } else {
            // The row is hidden rather than cleared, so a recycled row keeps its stale text but
            // never shows it.
            holder.setGone(R.id.tv_subtitle, true);
        }
    }

}
