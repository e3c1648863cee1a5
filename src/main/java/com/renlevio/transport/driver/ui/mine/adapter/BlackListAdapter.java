/*
 * Binds blacklist entries into rows of item_black_list for a paged list. Each bind first calls the
 * base class's showAd with the row's ad view id, then copies four fields of the entry into text
 * views: remark, user name, phone and ID card number.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BlackListBean;

/**
 * 描述：黑名单列表适配器
 */
public class BlackListAdapter extends BaseLoadMoreAdapter<BlackListBean, BaseViewHolder> {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, BlackListBean blackListBean) {
        showAd(6, holder, R.id.adNativeViewList);

        holder.setText(R.id.tv_title, blackListBean.remark);
        holder.setText(R.id.tv_name, blackListBean.userName);
        holder.setText(R.id.tv_phone_number, blackListBean.cellphone);
        holder.setText(R.id.tv_card_number, blackListBean.identityCardNum);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        // The library calls this when it sets up paging, and the returned module is bound to this
        // adapter instance.
        return new BaseLoadMoreModule(adapter);
    }
}
