/*
 * Shows one tab of payment orders as a paged list, opening a detail screen on tap and dialing the
 * shipper from a card button. getOrderList takes the filter from the host ATPaymentOrder and adds
 * this tab's paymentPlatformStatus and paging. It then makes the host refresh its badge and asks
 * OrderLogic for the page. The reply reaches onReceiverNotify as ACTION_PAYMENT_ORDER_LSIT and
 * goes to the PagerRecyclerView. ACTION_REFRESH_PAYMENT_ORDER_LIST, which the filter posts when
 * confirmed, reloads the list.
 */
package com.renlevio.transport.driver.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.order.adapter.PaymentOrderAdapter;

/**
 * 平台收款的订单
 */
public class FragmentPaymentOrder extends BaseFragment {

    private PagerRecyclerView listView;
    PaymentOrderAdapter mAdapter;
    /**
     * Tab index. Zero leaves the filter's paymentPlatformStatus untouched; a larger value is sent
     * as type - 1.
     */
    int type;

    public static FragmentPaymentOrder newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FragmentPaymentOrder fragment = new FragmentPaymentOrder();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Order.ACTION_REFRESH_PAYMENT_ORDER_LIST};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments come first; saved state is read only when the arguments lack the type.
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getInt("type");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getInt("type");
        }
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // dp_5 list padding plus dp_5 item offsets on every side put 2 × dp_5 between neighbouring
        // cards and between each card and the list edges.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        listView.getListView().setPadding(padding, padding, padding, padding);
        listView.getListView().setClipChildren(false);
        listView.getListView().setClipToPadding(false);
        listView.showEmptyAdViewEnable(true);
        listView.setLifecycleOwner(this);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNo, int pageSize) {
                getOrderList(String.valueOf(pageNo), String.valueOf(pageSize));
            }
        });
        mAdapter = new PaymentOrderAdapter();
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ATPaymentOrderDetail.start(getContext(), mAdapter.getItem(position));
        });
        // Any child click in a card dials, whichever child view was clicked. It uses the first
        // ship address's phone, and only when StringUtil.isListValidate accepts the address list.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PaymentOrderListBean paymentOrderListBean = mAdapter.getItem(position);
                if (StringUtil.isListValidate(paymentOrderListBean.getShipAddress())) {
                    AndroidUtil.showDial(getContext(), paymentOrderListBean.getShipAddress().get(0).getPersonCellphone());
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type");
        listView.refresh();
    }

    void getOrderList(String pageNO, String pageSize) {

        // The host must be an ATPaymentOrder. Status and paging are added directly to the object
        // it returns, with no copy made here.
        HttpParams filterHttpParams = ((ATPaymentOrder) getAttachActivity()).getFilterParams();
        if (filterHttpParams == null) {
            filterHttpParams = new HttpParams();
        }
        // The tab type maps to the index of the filter's status options. Type 1 sends
        // paymentPlatformStatus=0 and type 2 sends 1. Removing first stops a status chosen in the
        // filter from being sent alongside.
        if (type > 0) {
            filterHttpParams.removeParam("paymentPlatformStatus");
            filterHttpParams.addParam("paymentPlatformStatus", String.valueOf(type - 1));
        }

        // Every page load, including loading more, also makes the host refresh its badge count.
        if (getAttachActivity() != null) {
            if (getAttachActivity() instanceof ATPaymentOrder) {
                ((ATPaymentOrder) getAttachActivity()).refreshBadgeNumber();
            }
        }
        filterHttpParams.addParam("pageNumber", pageNO).addParam("pageSize", pageSize);
        OrderLogic.getInstance().getPaymentOrderList(multiAction(Actions.Order.ACTION_PAYMENT_ORDER_LSIT), filterHttpParams);
    }

    @Override
    public void onReceiverNotify(int action, Object t, int code) {
        // Paged results go to the list widget whatever their code, while the refresh action below
        // is honoured only when its code is 0.
        if (action == Actions.Order.ACTION_PAYMENT_ORDER_LSIT) {
            listView.onReceiverNotify(t, code);
        }
        if (code == 0) {
            if (action == Actions.Order.ACTION_REFRESH_PAYMENT_ORDER_LIST) {
                // 刷新
                listView.refresh();
            }
        } else if (code == 3 || code == 4) {
            // A code of 3 or 4 from any action is shown as a toast of t.
            toast(String.valueOf(t));
        }
    }
}
