/*
 * Shows one tab of the driver's orders as a paged list and lets the driver open, rate, cancel, pay
 * for or call about an order. Each page load in getOrderList merges the host ATOrder's filter with
 * this tab's type and asks OrderLogic for the list. The reply comes back through onReceiverNotify
 * as ACTION_ORDER_LIST and is handed to the PagerRecyclerView. Screens opened from the list report
 * back through activity-result callbacks, which either refresh this list or broadcast
 * ACTION_REFRESH_ORDER_LIST through ObserverManager, and may move the host to another tab with
 * switchTo. Cancelling is asynchronous: CancelDialog starts it and onReceiverNotify finishes it.
 */
package com.renlevio.transport.driver.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.order.adapter.OrderAdapter;
import com.renlevio.transport.driver.ui.order.dialog.CancelDialog;
import com.renlevio.transport.driver.ui.wallet.ATPay;

public class FragmentOrder extends BaseFragment {

    /**
     * Tab's order status. A value greater than zero replaces any status taken from the filter in
     * getOrderList; zero leaves the filter's status as it is.
     */
    int type;
    private PagerRecyclerView listView;
    OrderAdapter mAdapter;

    /**
     * The type is stored in the arguments so that initView and initData can read it back after the
     * fragment is recreated.
     */
    public static FragmentOrder newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FragmentOrder fragment = new FragmentOrder();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.printD("onResume " + type);
    }

    @Override
    protected int[] getObserverActions() {
        // Actions delivered to onReceiverNotify. ACTION_REFRESH_ORDER_LIST is how the result
        // callbacks below ask listening order lists to reload.
        return new int[]{uiAction(), Actions.Order.ACTION_REFRESH_ORDER_LIST, Actions.Order.ACTION_ORDER_POST_LAODINFO};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments take priority; saved state is read only when the arguments carry no type.
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getInt("type");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getInt("type");
        }
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        int paddingH = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // The list gets dp_6 padding at top and bottom, and clipToPadding false lets cards scroll
        // through that padding instead of being cut at it.
        listView.getListView().setPadding(0, padding, 0, padding);
        listView.getListView().setClipChildren(false);
        listView.getListView().setClipToPadding(false);
        listView.showEmptyAdViewEnable(true);
        listView.setLifecycleOwner(this);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each card gets dp_10 left and right and dp_6 top and bottom, so two neighbouring
                // cards sit 2 × dp_6 apart, and the first card sits dp_6 + dp_6 below the list's
                // top edge.
                outRect.set(paddingH, padding, paddingH, padding);
            }
        });
        mAdapter = new OrderAdapter();
        mAdapter.setLifecycleOwner(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            // Opens the order detail. On RESULT_OK, listening lists are told to reload. When the
            // result also carries pager=true and an order, the host ATOrder is moved with
            // switchTo(status + 1); for example, status 2 gives switchTo(3).
            startActivityForResult(ATOrderDetail.start(getAttachActivity(), mAdapter.getItem(position)), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST, null, 0);
                        if (data != null && data.getBooleanExtra("pager", false)) {
                            // 直接跳转到下一个界面处理
                            OrderListBean orderBean = data.getParcelableExtra("data");
                            if (orderBean != null) {
                                if (getAttachActivity() instanceof ATOrder) {
                                    ((ATOrder) getAttachActivity()).switchTo(orderBean.getStatus() + 1);
                                }
                            }
                        }
                    }
                }
            });
        });

        // Buttons inside a card are told apart by view id, and position indexes the adapter's
        // current data.
        mAdapter.setOnItemChildClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            if (view.getId() == R.id.btnComment) {
                // 评价
                if (mAdapter.getItem(position).getDriverEvaluate() == 1) {
                    return; // 已经评价
                }
                // After a rating, only this list is refreshed directly; nothing is broadcast to
                // other tabs.
                ATEvaluate.start(this, mAdapter.getItem(position), new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            listView.refresh();
                        }
                    }
                });
            } else if (view.getId() == R.id.btnCancel) {
                // 取消订单
                showWarningDialog(mAdapter.getItem(position));
            } else if (view.getId() == R.id.btnContact) {
                // 联系托运人
                ShipAddress shipAddress = mAdapter.getItem(position).getShipAddress();
                // Dialing is skipped when the order has no ship address.
                if (shipAddress != null) {
                    AndroidUtil.showDial(getContext(), shipAddress.getPersonCellphone());
                }
            } else if (view.getId() == R.id.btnPay) {
                // 支付运费
                ATPay.start(this, mAdapter.getItem(position), new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // The pay screen must return RESULT_OK with a true boolean extra "data".
                        // Only then do all listening lists reload and the host is moved with
                        // switchTo(1).
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            if (data.getBooleanExtra("data", false)) {
                                // 支付成功，刷新当前列表
                                ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST, null, 0);
                                if (getAttachActivity() instanceof ATOrder) {
                                    ((ATOrder) getAttachActivity()).switchTo(1);
                                }
                            }
                        }
                    }
                });
            }
        });

        // PagerRecyclerView supplies the page number and size, and getOrderList turns them into
        // the request.
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNo, int pageSize) {
                getOrderList(pageNo, pageSize);
            }
        });
    }

    /**
     * One dialog offers both cancelling and contacting the shipper. onConfirm shows a loading
     * dialog, which stays up until onReceiverNotify handles ACTION_CANCEL_ORDER with code 0, or
     * any reply with code 3 or 4.
     */
    void showWarningDialog(OrderListBean orderBean) {
        new CancelDialog.Builder(getContext())
                .setCancelable(true)
                .setOrder(orderBean)
                .setListener(new CancelDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // 取消订单
                        showDialog();
                        OrderLogic.getInstance().cancelOrder(multiAction(Actions.Order.ACTION_CANCEL_ORDER), orderBean);
                    }

                    @Override
                    public void onContact(BaseDialog dialog) {
                        // 联系托运人
                        showDialog();
                        // The phone call is placed only after contactCarrier succeeds. On failure,
                        // the loading dialog is hidden, the message passed to onFailed is shown,
                        // and the CancelDialog stays open.
                        OrderLogic.getInstance().contactCarrier(orderBean.getWaybillNo(), new SimpleHttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                hideDialog();
                                // 唤起系统电话拨打界面
                                dialog.dismiss();
                                ShipAddress shipAddress = orderBean.getShipAddress();
                                if (shipAddress != null) {
                                    AndroidUtil.showDial(getContext(), shipAddress.getPersonCellphone());
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                hideDialog();
                                toastShort(message);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initView can recover the type when the arguments lack it.
        outState.putInt("type", type);
    }

    @Override
    protected void initData() {
        // Relies on initView having already assigned listView.
        type = getArguments().getInt("type");
        listView.refresh();
    }

    void getOrderList(int pageNO, int pageSize) {

        // Without a login, no request is sent, and stopRefresh ends the refresh state that was
        // already started.
        if (!BaseApplication.isLogin()) {
            listView.stopRefresh();
            return;
        }
        HttpParams filterHttpParams = null;
        if (getAttachActivity() != null) {
            if (getAttachActivity() instanceof ATOrder) {
                filterHttpParams = ((ATOrder) getAttachActivity()).getFilterParams();
            }
        }

        // A new HttpParams is always passed to copyParam, so the status and paging added below go
        // into this object and not into the one the host returned.
        HttpParams httpParams;
        if (filterHttpParams == null) {
            httpParams = new HttpParams();
        } else {
            httpParams = new HttpParams();
            filterHttpParams.copyParam(httpParams);
        }
        // The status is removed before it is added, so only the tab's value is sent. For example,
        // a filter status of 3 on tab type 1 sends status=1.
        if (type > 0) {
            httpParams.removeParam("status");
            httpParams.addParam("status", String.valueOf(type));
        }
        // The reply is handled in onReceiverNotify under ACTION_ORDER_LIST.
        httpParams.addParam("pageNumber", String.valueOf(pageNO)).addParam("pageSize", String.valueOf(pageSize));
        OrderLogic.getInstance().getOrderList(multiAction(Actions.Order.ACTION_ORDER_LIST), httpParams);
    }

    @Override
    public void onReceiverNotify(int action, Object t, int code) {
        // listView is checked for null because it is set only in initView.
        if (action == Actions.Order.ACTION_REFRESH_ORDER_LIST) {
            if (listView != null) {
                listView.refresh();
            }
        }

        if (action == Actions.Order.ACTION_ORDER_LIST) {
            // The list widget interprets t and code itself. After a page arrives with code 0, the
            // badge counts are asked to refresh.
            listView.onReceiverNotify(t, code);
            if (code == 0) {
                ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER, null, 0);
            }
        }

        // These code checks run for every action, so a code of 3 or 4 from any request hides the
        // loading dialog and shows t as a toast.
        if (code == 0) {
            if (action == Actions.Order.ACTION_CANCEL_ORDER) {
                // 取消订单
                hideDialog();
                OrderListBean orderBean = (OrderListBean) t;
                // The cancelled order is updated in place with status 5, and only its row is
                // redrawn. This needs t to be an item held by the adapter, so that getItemPosition
                // can find its row.
                orderBean.setStatus(5);
                mAdapter.notifyItemChanged(mAdapter.getItemPosition(orderBean));
                ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER, null, 0);
            }
        } else if (code == 3 || code == 4) {
            hideDialog();
            toast(String.valueOf(t));
        }

    }
}
