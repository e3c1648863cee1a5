/*
 * Shows a saved loading record read-only: quantity with unit, load time, address and voucher
 * photos in a four-column grid. setData stores the order and load beans and fillView writes them
 * once the stub has inflated; initView calls fillView as well, so data set before inflation still
 * appears. A CollpaseImageView shows or hides the photo grid through setVisibleChanged, and open
 * and fold let callers drive it.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.home.adapter.ImageAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 装货信息
 */
public final class LoadingInfoView extends CustomViewStub {

    private TextView tvLoadingCount;

    private TextView tvDate;

    private CollpaseImageView collpaseImageView;

    private TextView tvLocation;

    private RecyclerView listView;

    private OrderListBean orderBean;
    /**
     * fillView checks only orderBean, so this must be non-null whenever orderBean is set.
     */
    private OrderBean.LoadBean loadBean;

    ImageAdapter imageAdapter;

    public LoadingInfoView(Context context) {
        this(context, null);
    }

    public LoadingInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoadingInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_loading_info);
    }

    @Override
    protected void initView() {
        super.initView();

        tvLoadingCount = findViewById(R.id.tvLoadingCount);
        tvDate = findViewById(R.id.tvLoadDate);
        collpaseImageView = findViewById(R.id.btnOpen);
        tvLocation = findViewById(R.id.tvLocation);

        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 4));
        imageAdapter = new ImageAdapter(R.layout.item_loadinfo_image);
        listView.setAdapter(imageAdapter);

        // The collapse control's state decides whether the photo grid is visible or gone.
        collpaseImageView.setOnStateChangedListener(visible -> setVisibleChanged(visible));
        // Covers setData being called before the layout was inflated.
        fillView();

    }

    public void setData(OrderListBean bean, OrderBean.LoadBean loadBean) {
        this.orderBean = bean;
        this.loadBean = loadBean;
        fillView();
    }

    void fillView() {
        if (null != orderBean && null != tvDate && null != imageAdapter) {
if (StringUtil.isEmpty(loadBean.getLoadNum())) {
    tvLoadingCount.setText("--");
} else {
    // The stored quantity is in thousandths, so "2500" shows as 2.5 formatted by formatMoney plus
    // the unit title; unparseable text counts as 0.
    tvLoadingCount.setText(StringUtil.formatMoney(StringUtil.parseLong(loadBean.getLoadNum(), 0) / 1000d) + orderBean.getUnitTitle());
}
            tvDate.setText(loadBean.getLoadTime());
            tvLocation.setText(loadBean.getLoadAddress());
            if (!StringUtil.isEmpty(loadBean.getLoadVoucher())) {
                // Splits the comma-joined paths written by LoadCargoView.getParam; an empty
                // voucher leaves the adapter's previous list in place.
                List<String> list = Arrays.asList(loadBean.getLoadVoucher().split(","));
                imageAdapter.setNewInstance(list);
            }
        }
    }

    /**
     * collpaseImageView is set only in initView, so this needs an inflated layout.
     */
    public void open() {
        collpaseImageView.open();
    }

    public void fold() {
        collpaseImageView.fold();
    }

    void setVisibleChanged(boolean visible) {
        int state = visible ? VISIBLE : GONE;

        listView.setVisibility(state);
    }
}
