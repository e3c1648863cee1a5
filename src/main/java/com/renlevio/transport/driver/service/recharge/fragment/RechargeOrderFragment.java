/*
 * Shows one page of recharge orders for a single type, given as the "type" argument by
 * newInstance. A PagerRecyclerView drives paging: its load listener calls getRechargeOrder with
 * page and size, which asks PrepaidRechargeLogic for orders of this type. Replies arriving in
 * onReceiverNotify under ACTION_RECHARGE_ORDER are handed back to that list. A refresh is
 * requested on every resume. Tapping an order's pay button opens RechargeCashierActivity with that
 * order's phone, product id, price and order id.
 */
package com.renlevio.transport.driver.service.recharge.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.PrepaidRechargeLogic;
import com.renlevio.transport.driver.service.recharge.activity.RechargeCashierActivity;
import com.renlevio.transport.driver.service.recharge.adapter.RechargeOrderAdapter;
import com.renlevio.transport.driver.service.recharge.bean.RechargeOrderBean;

public class RechargeOrderFragment extends BaseFragment {
    private PagerRecyclerView rechargeOrder;
    private RechargeOrderAdapter rechargeOrderAdapter;
    /**
     * The order filter sent with each request; it comes from the arguments or saved state and is
     * written back in onSaveInstanceState.
     */
    private int type;

    public static RechargeOrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RechargeOrderFragment fragment = new RechargeOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getObserverActions() {
        // Subscribes this fragment to uiAction(); replies are then filtered by action in
        // onReceiverNotify.
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_fragment_recharge_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments take priority, and saved state is used only when the arguments are missing or
        // lack the key; if neither has it, type stays 0.
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getInt("type");
        } else if (savedInstanceState != null && savedInstanceState .containsKey("type")){
            type = savedInstanceState .getInt("type");
        }
        rechargeOrder = (PagerRecyclerView) findViewById(R.id.recharge_order);
        initRechargeOrder();
    }

    private void initRechargeOrder() {
        rechargeOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        int dimen6 = getResources().getDimensionPixelSize(R.dimen.dp_6);
        rechargeOrder.setPadding(dimen6, 0, dimen6, 0);
        rechargeOrderAdapter = new RechargeOrderAdapter();
        rechargeOrder.setAdapter(rechargeOrderAdapter);
        // Enables the list's empty view and ties the list to this fragment's lifecycle.
        rechargeOrder.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        // The list supplies the page number and page size it wants loaded.
        rechargeOrder.setLoadListener(this::getRechargeOrder);
        rechargeOrderAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // Drops taps that AndroidUtil.isFastDoubleClick flags, so one quick double tap opens a
            // single cashier screen.
            if (AndroidUtil.isFastDoubleClick()) return;
            RechargeOrderBean.ListBean data = rechargeOrderAdapter.getItem(position);
            int id = view.getId();
            // RechargeOrderAdapter shows tv_pay only for unpaid orders, so this branch only runs
            // for those.
            if (id == R.id.tv_pay) {
                startActivity(new Intent(getContext(), RechargeCashierActivity.class)
                        .putExtra("phoneNumber", data.rechargePhone)
                        .putExtra("rechargeProductId", data.rechargeProductId)
                        .putExtra("money", data.rechargePrice)
                        .putExtra("rechargeOrderId", data.rechargeOrderId));
            }
        });
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Reads type from the arguments again, the same source initView prefers.
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume and on every return to this page, including coming back from
        // the cashier screen.
        rechargeOrder.refresh();
    }

    private void getRechargeOrder(int current, int size) {
        // A new logic object handles each request: type selects which orders are returned, and
        // current and size select the page.
        new PrepaidRechargeLogic().getRechargeOrder(multiAction(Actions.PrepaidRecharge.ACTION_RECHARGE_ORDER), type, current, size);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int key) {
        // Other actions are ignored; matching data and key are passed to the list, which applies
        // the page result.
        if (action == Actions.PrepaidRecharge.ACTION_RECHARGE_ORDER) {
            rechargeOrder.onReceiverNotify(data, key);
        }
    }
}
