/*
 * Shows the details of one payment order. start() launches the screen with an order that holds
 * only a waybill number, and initData recovers that order from the intent or from saved state.
 * getDetail then sends two requests, and their results come back through onReceiverNotify. A
 * successful detail response replaces orderBean, and fillView redraws every field from it, reusing
 * the existing child views in the address, loading and unloading containers and trimming any
 * extras. The evaluation response shows or hides the rating view on its own, while orderBean is
 * the shared state that the click handlers, state saving and redraws all read.
 */
package com.renlevio.transport.driver.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.OrderEvaluate;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.order.view.LoadingInfoView;
import com.renlevio.transport.driver.ui.order.view.UnLoadingInfoView;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.widgets.AddressViewNew;
import com.renlevio.transport.driver.widgets.CopyView;
import com.renlevio.transport.driver.widgets.EvaluateView;

import java.util.List;

public class ATPaymentOrderDetail extends BaseActivity {
    private TextView tvLoadInfo;
    private ShapeLinearLayout layoutAddress;
    private LinearLayoutCompat layoutLoadInfo;
    private LinearLayoutCompat layoutUnLoadInfo;
    private EvaluateView layoutEvaluate;
    private TextView tvTruckSize;
    private TextView tvCargo;
    private TextView tvRemark;
    private TextView tvTruckPlateNumber;
    private TextView tvFreightMoney;
    private TextView tvDeposit;
    private TextView tvReturn;
    private ShapeTextView tvPayStatus;
    private TextView tvDepositRemark;
    private TextView tvServiceMoney;
    private CopyView layoutCaroNo;
    private CopyView layoutCaroNoDate;
    private CopyView layoutOrderNo;
    private CopyView layoutOrderNoDate;
    private CopyView layoutPayOrderNo;
    private CopyView layoutPayOrderNoDate;
    private RoundImageView ivAvatar;
    private TextView tvName;
    private ShapeRelativeLayout layoutUser;
    private View buttonContact;
    /**
     * Holds only the waybill number until the detail response arrives, then the full order; the
     * click handlers and contact read it, so before that response they see mostly empty fields.
     */
    private OrderListBean orderBean;

    /**
     * Builds a new OrderListBean carrying only the waybill number taken from the payment list item
     * and passes it as the "data" extra; every other field is filled in later by the detail
     * request.
     */
    public static void start(Context context, PaymentOrderListBean paymentOrderListBean) {
        OrderListBean orderListBean = new OrderListBean();
        orderListBean.setWaybillNo(paymentOrderListBean.getWaybillOn());
        Intent intent = new Intent(context, ATPaymentOrderDetail.class);
        intent.putExtra("data", orderListBean);
        if (!(context instanceof Activity)) {
            //如果不是Activity的context，需要增加一个flag，Activity的则不需要
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvLoadInfo = findViewById(R.id.tvLoadInfo);
        layoutAddress = findViewById(R.id.layoutAddress);
        layoutLoadInfo = findViewById(R.id.layoutLoadInfo);
        layoutUnLoadInfo = findViewById(R.id.layoutUnLoadInfo);
        layoutEvaluate = findViewById(R.id.layoutEvaluate);
        tvTruckSize = findViewById(R.id.tvTruckSize);
        tvCargo = findViewById(R.id.tvCargo);
        tvRemark = findViewById(R.id.tvRemark);
        tvTruckPlateNumber = findViewById(R.id.tvTruckPlateNumber);
        tvFreightMoney = findViewById(R.id.tvFreightMoney);
        tvDeposit = findViewById(R.id.tvDeposit);
        tvReturn = findViewById(R.id.tvReturn);
        tvPayStatus = findViewById(R.id.tvPayStatus);
        tvDepositRemark = findViewById(R.id.tvDepositRemark);
        tvServiceMoney = findViewById(R.id.tvServiceMoney);
        layoutCaroNo = findViewById(R.id.layoutCaroNo);
        layoutCaroNoDate = findViewById(R.id.layoutCaroNoDate);
        layoutOrderNo = findViewById(R.id.layoutOrderNo);
        layoutOrderNoDate = findViewById(R.id.layoutOrderNoDate);
        layoutPayOrderNo = findViewById(R.id.layoutPayOrderNo);
        layoutPayOrderNoDate = findViewById(R.id.layoutPayOrderNoDate);
        layoutUser = findViewById(R.id.layoutUser);
        // Opens the cargo owner screen with only the carrier id set, converted to a string; clicks
        // are ignored while orderBean is null.
        layoutUser.setOnClickListener(v -> {
            if (orderBean == null) return;
            CargoOwnerUser cargoOwnerUser = new CargoOwnerUser();
            cargoOwnerUser.setId(orderBean.getCarrierId() + "");
            ATCargoOwner.start(ATPaymentOrderDetail.this, cargoOwnerUser);
        });
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        buttonContact = findViewById(R.id.buttonContact);
        buttonContact.setOnClickListener(v -> contact());
        // The fast-click check keeps a double tap from opening two copies of the service fee
        // dialog, whose confirm button dismisses it.
        tvServiceMoney.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            new BaseDialog.Builder<>(ATPaymentOrderDetail.this)
                    .setContentView(R.layout.dialog_service_money)
                    .setOnClickListener(R.id.btnConfirm, (dialog, view) ->
                            dialog.dismiss())
                    .show();
        });
    }

    /**
     * Dials the contact phone of the first loading route only; nothing happens when the load route
     * list fails isListValidate.
     */
    private void contact() {
        List<ShipAddress> sa = orderBean.getLoadRoutes();
        if (StringUtil.isListValidate(sa)) {
            AndroidUtil.showDial(getContext(), sa.get(0).getPersonCellphone());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever orderBean holds at this moment, which after a successful detail response
        // is the full order rather than the waybill-only stub.
        outState.putParcelable("data", orderBean);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent extra takes priority, and the saved copy is read only when getParcelable
        // returns null; with neither, the screen closes before any request is sent.
        orderBean = (OrderListBean) getParcelable("data");
        if (orderBean == null && savedInstanceState != null) {
            orderBean = savedInstanceState.getParcelable("data");
        }
        if (orderBean == null) {
            finish();
            return;
        }
        getDetail();
    }

    /**
     * Sends the detail and evaluation requests one after the other without waiting; each result is
     * matched by its action and handled separately in onReceiverNotify.
     */
    void getDetail() {
        OrderLogic.getInstance().getPaymentOrderDetail(multiAction(Actions.Order.ACTION_PAYMENT_ORDER_DETAIL), orderBean);
        OrderLogic.getInstance().getOrderEvaluate(multiAction(Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO), orderBean.getWaybillNo());
    }

    private void fillView() {
        // The plate view is hidden when empty, but its text is still set, so a value from an
        // earlier redraw is replaced rather than left behind.
        if (StringUtil.isEmpty(orderBean.getTruckPlateNumber())) {
            tvTruckPlateNumber.setVisibility(View.GONE);
        } else {
            tvTruckPlateNumber.setVisibility(View.VISIBLE);
        }
        tvTruckPlateNumber.setText(orderBean.getTruckPlateNumber());

        // Maps status to the pay label: below 4 gives one label, exactly 4 depends on whether
        // isReturnDeposit is 1, and 5 and 7 have fixed labels; 6, or anything above 7, leaves the
        // previous text in place.
        if (orderBean.getStatus() < 4) {
            tvPayStatus.setText("已支付");
        } else if (orderBean.getStatus() == 4) {
            if (orderBean.getIsReturnDeposit() == 1) {
                tvPayStatus.setText("退回至司机");
            } else {
                tvPayStatus.setText("支付至货主");
            }
        } else if (orderBean.getStatus() == 5) {
            tvPayStatus.setText("退回至司机");
        } else if (orderBean.getStatus() == 7) {
            tvPayStatus.setText("待支付");
        }
        LoadImageUitl.loadAvatar(orderBean.getCarrierAvatar(), ivAvatar, orderBean.getCarrierGender());
        tvName.setText(orderBean.getCarrierName());
        layoutCaroNo.setTitleText(orderBean.getCargoSourceNo());
        layoutCaroNoDate.setTitleText(orderBean.getReleaseTime());
        layoutOrderNo.setTitleText(orderBean.getWaybillNo());
        layoutOrderNoDate.setTitleText(orderBean.getCreateTime());
        layoutPayOrderNo.setTitleText(orderBean.getSettleAccountsNo());
        layoutPayOrderNoDate.setTitleText(orderBean.getSettleAccountsTime());
        layoutPayOrderNo.setVisibility(StringUtil.isEmpty(orderBean.getSettleAccountsNo()) ? View.GONE : View.VISIBLE);
        layoutPayOrderNoDate.setVisibility(StringUtil.isEmpty(orderBean.getSettleAccountsTime()) ? View.GONE : View.VISIBLE);
        // The carrier card shows only at status 4, the same status where the pay label depends on
        // whether the deposit is returned.
        layoutUser.setVisibility(orderBean.getStatus() == 4 ? View.VISIBLE : View.GONE);
        tvDeposit.setVisibility(View.VISIBLE);
        // Both the short deposit note and the longer remark follow the same test, isReturnDeposit
        // equal to 1, so they always agree.
        tvReturn.setText(orderBean.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）");
        if (1 == orderBean.getIsReturnDeposit()) {
            tvDepositRemark.setText(R.string.dispote_return);
        } else {
            tvDepositRemark.setText(R.string.dispote_no_return);
        }
        // Amounts are divided by 100 before formatting, so a deposit of 12345 passes 123.45 to
        // formatMoney; the deposit uses float division and the service fee uses double.
        tvDeposit.setText(String.format("%s元", StringUtil.formatMoney(orderBean.getDepositAmount() / 100f)));
        tvServiceMoney.setText(String.format("%s元",StringUtil.formatMoney(orderBean.getServiceAmount() / 100.0) ));
        tvServiceMoney.setTextColor(ContextCompat.getColor(this, R.color.orange));
        tvFreightMoney.setText(orderBean.getFormatFreightMoney());

        List<ShipAddress> sas = orderBean.getLoadRoutes();
        List<ShipAddress> ens = orderBean.getUnloadRoutes();
        int sc = 0;
        int ec = 0;
        if (StringUtil.isListValidate(sas)) {
            sc = sas.size();
        }

        if (StringUtil.isListValidate(ens)) {
            ec = ens.size();
        }
        // count is the total of load and unload routes; surplus children are removed from the end
        // so the rest can be rebound in place, so 5 old rows with 2 load routes and 1 unload route
        // are trimmed to 3.
        int count = sc + ec;
        while (layoutAddress.getChildCount() > count) {
            layoutAddress.removeViewAt(layoutAddress.getChildCount() - 1);
        }
        AddressViewNew av = null;
        // Load routes fill indices 0 to sc-1; each existing child is cast to AddressViewNew, so
        // this container must hold only those views.
        if (sas != null) {
            for (int i = 0; i < sas.size(); i++) {
                ShipAddress sa = sas.get(i);
                // The summary line comes from the first load route only: its operation time cut to
                // 10 characters plus the time scope, then the load quantity, then the transport
                // type chosen by releaseType 1 versus any other value; with no operation time,
                // that first part is null.
                if (i == 0) {
                    String startAddressStr = !StringUtil.isEmpty(sa.getOperationTime()) ? StringUtil.formatStr(" ", StringUtil.cutString(sa.getOperationTime(), 10), sa.getTimeScope() + "可装") : null;
                    String numDetail = orderBean.getLoadNumDetail();
                    String s = 1 == orderBean.getReleaseType() ? "整车运输" : "零担运输";
                    String info = StringUtil.formatStr("，", startAddressStr, numDetail, s);
                    tvLoadInfo.setText(info);
                }
                if (layoutAddress.getChildCount() > i) {
                    av = (AddressViewNew) layoutAddress.getChildAt(i);
                } else {
                    av = null;
                }
                if (av == null) {
                    av = new AddressViewNew(this);
                    layoutAddress.addView(av);
                }
                av.setStartData(sa);
                av.setImageview(i == 0 ? R.drawable.ic_loading : R.drawable.ic_loading_point);
                // Only the last load route shows its divider.
                av.setDividerViewVisible(i == sas.size() - 1);
            }
        }
        if (ens != null) {
            for (int i = 0; i < ens.size(); i++) {
                ShipAddress sa = ens.get(i);
                // Unload routes continue at offset sc, so with 2 load routes the first unload
                // route uses child index 2; none of them shows a divider.
                if (layoutAddress.getChildCount() > i + sc) {
                    av = (AddressViewNew) layoutAddress.getChildAt(i + sc);
                } else {
                    av = null;
                }
                if (av == null) {
                    av = new AddressViewNew(this);
                    layoutAddress.addView(av);
                }
                av.setEndData(sa);
                av.setDividerViewVisible(false);
                av.setImageview(i == 0 ? R.drawable.ic_unloading : R.drawable.ic_unloading_point);
            }
        }
        // In the pack method, commas become slashes; when it is empty, it is passed on unchanged.
        tvCargo.setText(StringUtil.formatStr(" | ", orderBean.getTitle(),
                orderBean.getCargoNum() + orderBean.getUnitTitle(), StringUtil.isEmpty(orderBean.getPackMethod()) ? orderBean.getPackMethod() : orderBean.getPackMethod().replace(",", "/")));
        // An empty size or the unrestricted marker gives the default label; otherwise commas
        // become slashes and a metre suffix is added, so "4.2,6.8" shows as "4.2/6.8米".
        String carsize = StringUtil.isEmpty(orderBean.getTruckSize()) || "不限".equals(orderBean.getTruckSize()) ? "不限车长" : orderBean.getTruckSize().replace(",", "/") + "米";
        String caretype = StringUtil.isEmpty(orderBean.getTruckType()) || "不限".equals(orderBean.getTruckType()) ? "不限车型" : orderBean.getTruckType().replace(",", "/");
        tvTruckSize.setText(carsize + " | " + caretype);
        tvRemark.setText(StringUtil.isEmpty(orderBean.getRemark()) ? "无" : orderBean.getRemark());


        // Loading info views are reconciled the same way as addresses: extras are trimmed from the
        // end, missing views are created full width with a 10dp top margin, and each view is bound
        // to the order plus its entry; when the list fails isListValidate, the container is
        // cleared.
        if (StringUtil.isListValidate(orderBean.getLoad())) {
            while (layoutLoadInfo.getChildCount() > orderBean.getLoad().size()) {
                layoutLoadInfo.removeViewAt(layoutLoadInfo.getChildCount() - 1);
            }
            LoadingInfoView loadView;
            for (int i = 0; i < orderBean.getLoad().size(); i++) {
                loadView = getChildViewAt(layoutLoadInfo, i);
                if (loadView == null) {
                    loadView = new LoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    layoutLoadInfo.addView(loadView, params);
                }
                loadView.setVisibility(View.VISIBLE);
                loadView.setData(orderBean, orderBean.getLoad().get(i));
            }
        } else {
            layoutLoadInfo.removeAllViews();
        }
        // Unloading info is reconciled the same way, except that the data is bound before the view
        // is made visible.
        if (StringUtil.isListValidate(orderBean.getUnload())) {
            while (layoutUnLoadInfo.getChildCount() > orderBean.getUnload().size()) {
                layoutUnLoadInfo.removeViewAt(layoutUnLoadInfo.getChildCount() - 1);
            }
            UnLoadingInfoView unLoadView;
            for (int i = 0; i < orderBean.getUnload().size(); i++) {
                unLoadView = getChildViewAt(layoutUnLoadInfo, i);
                if (unLoadView == null) {
                    unLoadView = new UnLoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    layoutUnLoadInfo.addView(unLoadView, params);
                }
                unLoadView.setData(orderBean, orderBean.getUnload().get(i));
                unLoadView.setVisibility(View.VISIBLE);
            }
        } else {
            layoutUnLoadInfo.removeAllViews();
        }
    }

    /**
     * Returns the child at position, cast to the caller's expected type without checking it, or
     * null past the end, which tells the callers to create a new view.
     */
    public <T extends View> T getChildViewAt(ViewGroup parent, int position) {
        if (parent.getChildCount() > position) {
            return (T) parent.getChildAt(position);
        }
        return null;
    }

    @Override
    public void onReceiverNotify(int action, Object object, int status) {
        // Statuses 3 and 4 close the progress dialog and toast the payload as text; status 0 is
        // dispatched by action, and any other status is ignored.
        switch (status) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(object));
                break;
            case 0:
                if (action == Actions.Order.ACTION_PAYMENT_ORDER_DETAIL) {
                    OrderListBean data = (OrderListBean) object;
                    // A null detail keeps the current orderBean and leaves the screen as already
                    // drawn.
                    if (data == null) {
                        break;
                    }
                    this.orderBean = data;
                    fillView();
                } else if (action == Actions.Order.ACTION_REMIND_CARRIER_PAYMENT) {
                    hideDialog();
                    toast(object);
                } else if (action == Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO) {
                    // Anything other than an OrderEvaluate, including null, hides the rating view.
                    if (object == null || !(object instanceof OrderEvaluate)) {
                        layoutEvaluate.setVisibility(View.GONE);
                    } else {
                        OrderEvaluate data = (OrderEvaluate) object;
                        layoutEvaluate.setVisibility(View.VISIBLE);
                        layoutEvaluate.setData(data);
                    }
                }
                break;
        }
    }
}
