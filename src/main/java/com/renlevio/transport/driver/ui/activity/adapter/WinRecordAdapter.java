/*
 * Binds winner records to rows of the item_luck_win_record layout, filling each row's phone, prize
 * level name and win time. Because it implements LoadMoreModule, the adapter gets paging support,
 * and EmptyLoadMoreView draws its footer.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.WinRecordBean;

public class WinRecordAdapter extends BaseQuickAdapter<WinRecordBean, BaseViewHolder> implements LoadMoreModule {

    public WinRecordAdapter() {
        super(R.layout.item_luck_win_record);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WinRecordBean data) {
        baseViewHolder.setText(R.id.tvMobile, data.getWinnerPhone());
        baseViewHolder.setText(R.id.tvPrize, data.getLevelName());
        baseViewHolder.setText(R.id.tvDate, data.getWinTime());
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?,?> baseQuickAdapter) {
        BaseLoadMoreModule baseLoadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
        baseLoadMoreModule.setLoadMoreView(new EmptyLoadMoreView());
        return baseLoadMoreModule;
    }
}
