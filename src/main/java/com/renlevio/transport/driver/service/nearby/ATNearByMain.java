/*
 * Shows a two-column grid of four nearby-service entries and opens ATNearBy for the one tapped.
 * Each entry holds an icon, a title and a category string. The adapter draws the icon and title
 * into a CardView, and the click listener passes the item's title and getExtra value to
 * ATNearBy.start.
 */
package com.renlevio.transport.driver.service.nearby;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.IntentItem;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.service.R;

public class ATNearByMain extends BaseActivity {

    private RecyclerView listView;

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_nearby_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapGridLayoutManager(this, 2));
        BaseQuickAdapter adapter = new BaseQuickAdapter<IntentItem, BaseViewHolder>(R.layout.ser_layout_service_item_main) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, IntentItem item) {
                CardView cardView = holder.getView(R.id.cardView);
                cardView.setTitle(item.getTitle());
                cardView.setIcon(item.getIcon());
            }
        };
        // Each title keeps the two-character prefix that ATNearBy removes to form its keyword, so
        // the bank entry searches for "银行"; the repair entry's comma-separated text becomes two
        // category filters.
        adapter.addData(new IntentItem(R.drawable.ser_ic_bank, "附近银行", null, "银行"));
        adapter.addData(new IntentItem(R.drawable.ser_ic_repair, "附近汽修", null, "汽车维修,汽车养护"));
        adapter.addData(new IntentItem(R.drawable.ser_ic_oil, "附近加油", null, "加油站"));
        adapter.addData(new IntentItem(R.drawable.ser_ic_hotel, "附近住宿", null, "酒店宾馆"));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                IntentItem item = (IntentItem) adapter.getItemOrNull(position);
                // Taps within the fast double-click window are ignored, so the list screen is not
                // opened twice.
                if (item == null || AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                ATNearBy.start(ATNearByMain.this, item.getTitle(), item.getExtra());
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Passes a fixed menu identifier to BaseLogic.clickListener each time the screen's data is
        // initialised.
        BaseLogic.clickListener("MENU_000300");
    }


}
