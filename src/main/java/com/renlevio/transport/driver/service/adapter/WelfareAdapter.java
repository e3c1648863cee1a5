/*
 * Shows up to three product logos, and a tap on any of them opens the same URL_CZFL page whichever
 * item was tapped. A tap passes the double-click guard, the null check and the checkerLogin gate,
 * records its click code, and then opens the page.
 */
package com.renlevio.transport.driver.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.service.HomeService;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

/**
 * 薅羊毛
 */
public class WelfareAdapter extends BaseQuickAdapter<TaskProductBean, BaseViewHolder> {

    public WelfareAdapter(HomeService homeServiceActivity) {
        super(R.layout.ser_item_welfare_home);

        setOnItemClickListener((adapter, view, position) -> {
            TaskProductBean item = getItemOrNull(position);
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (item != null) {
                if (UserInfoBean.checkerLogin()) {
                    return;
                }
                BaseLogic.clickListener("MENU_000313");
                // Nothing from the tapped item is used, so every valid tap leads to the same page.
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
            }
        });
    }

    // show at most three items
    @Override
    protected int getDefItemCount() {
        // Caps the count the base adapter reports: 5 items show as 3, 2 stay 2, and an empty list
        // stays 0.
        return Math.min(super.getDefItemCount(), 3);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskProductBean item) {
        // Only the mini logo is bound; no text from the item is shown.
        LoadImageUitl.loadImage(item.getProductLogoMini(), helper.getView(R.id.imageView));
    }
}
