/*
 * Shows one unloading record of an order inside a lazily inflated stub: the quantity, time,
 * address and a four-column grid of voucher images. setData stores the order and its unload
 * record, then calls fillView. fillView returns early until initView has bound the views, and
 * initView calls fillView itself, so data given before inflation still appears. The collapse
 * button drives setVisibleChanged, which shows the image grid only while it is expanded and has
 * items.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public final class UnLoadingInfoView extends CustomViewStub {

    private TextView tvLoadingCount;

    private TextView tvDate;

    private CollpaseImageView collpaseImageView;

    private TextView tvLocation;

    private RecyclerView listView;

    ImageAdapter imageAdapter;

    private OrderListBean orderBean;
    private OrderBean.UnLoadBean unLoadBean;

    public UnLoadingInfoView(@NonNull Context context) {
        this(context,null);
    }

    public UnLoadingInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UnLoadingInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public UnLoadingInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Names the layout the stub inflates; the child views are looked up later, in initView.
        setLayoutResource(R.layout.layout_unloading_info);
    }

    @Override
    protected void initView() {
        super.initView();
        tvLoadingCount = findViewById(R.id.tvLoadingCount);
        tvDate = findViewById(R.id.tvLoadDate);
        collpaseImageView = findViewById(R.id.btnOpen);
        tvLocation = findViewById(R.id.tvLocation);
        listView = findViewById(R.id.listView);
        WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(getContext(), 4);
        listView.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(R.layout.item_loadinfo_image);
        listView.setAdapter(imageAdapter);
        collpaseImageView.setOnStateChangedListener((open) -> {
            setVisibleChanged(open);
        });
        // The inflate listener is told first, and then fillView applies any data that setData
        // stored before inflation.
        if (mListener != null) mListener.onInflate(this, mInflateView);
        fillView();
    }

    public void setData(OrderListBean orderBean, OrderBean.UnLoadBean unloadBean){
        this.orderBean = orderBean;
        this.unLoadBean = unloadBean;
        fillView();

    }


    void fillView() {
        // Returns until both the data and the bound views exist; a null collapse button means
        // initView has not run yet.
        if (orderBean == null || collpaseImageView == null) return;
        // A zero quantity shows a dash instead of a number.
        if (unLoadBean.getUnloadNum() == 0){
            tvLoadingCount.setText("--");
        }else {
            // The stored count is divided by 1000 before formatting and the unit title is
            // appended, so 2500 becomes the formatted form of 2.5 followed by the unit.
            tvLoadingCount.setText(StringUtil.formatMoney(unLoadBean.getUnloadNum() / 1000.) + orderBean.getUnitTitle());
        }

        tvDate.setText(unLoadBean.getUnloadTime());
        tvLocation.setText(unLoadBean.getUnloadAddress());
        // The voucher field is a comma-separated list, and each part becomes one grid image; when
        // the field is empty, the adapter keeps its previous list.
        if (!StringUtil.isEmpty(unLoadBean.getUnloadVoucher())){
            String [] arrays = unLoadBean.getUnloadVoucher().split(",");
            List<String> list = Arrays.asList(arrays);
            imageAdapter.setNewInstance(list);
        }
        // Reapplies the grid visibility, because the item count may have just changed.
        setVisibleChanged(collpaseImageView.isExpand());
    }

    public void open() {
        collpaseImageView.open();
    }

    public void fold() {
        collpaseImageView.fold();
    }


    void setVisibleChanged(boolean open) {
        // Example: expanded with three images gives VISIBLE; expanded with none, or folded, gives
        // GONE.
        int visible = open && imageAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        listView.setVisibility(visible);
    }
}
