/*
 * Renders the freight and charging terms of an OrderBean into the layout_cargo_charging_info
 * layout. initView() looks up the views, wires the detail-bill click and calls refreshView().
 * setOrderBean() stores the order and also calls refreshView(), which draws only when both the
 * order and the views exist, so whichever of the two runs last paints the screen. Money amounts
 * are divided by 100 before display, and a detail click opens OrderDetailDialog with the stored
 * order.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.ui.home.dialog.detail.OrderDetailDialog;

/**
 * Shows the freight terms of one OrderBean. The view fields stay null until initView() has run, and
 * setOrderBean may be called before or after it.
 */
public final class CargoChargingView extends CustomViewStub {
    /**
     * Null until setOrderBean() runs; refreshView() and onDetailClick() both do nothing while it
     * is null.
     */
    private OrderBean orderBean;
    private TextView goodsNameView;
    private TextView loadingCountView;
    private TextView reduceCountView;
    private TextView reduceView;
    private TextView priceView;
    private TextView packageView;
    private TextView remarkView;
    private TextView computeTypeView;
    private TextView priceQuotationView;
    private TextView priceRuleView;
    private TextView conditionView;
    private TextView freightMoneyView;
    private LinearLayoutCompat depositLayout;
    private TextView depositView;
    private ShapeTextView returnButton;
    private TextView loadPayView;
    private TextView loadMoneyView;
    private TextView unloadMoneyView;

    public CargoChargingView(Context context) {
        this(context, null);
    }

    public CargoChargingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CargoChargingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CargoChargingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The ids looked up in initView() and refreshView() are resolved against this layout.
        setLayoutResource(R.layout.layout_cargo_charging_info);
    }

    /**
     * Opens the bill detail dialog for the current order, and clicks made before an order is set
     * are ignored. The dialog is shown first and then given the order.
     */
    private void onDetailClick(View view) {
        if (null != orderBean) {
            OrderDetailDialog dialog = new OrderDetailDialog(getContext());
            dialog.show();
            dialog.setOrderBean(orderBean);
        }

    }

    @Override
    public void initView() {
        super.initView();
        goodsNameView = findViewById(R.id.tvGoodsName);
        loadingCountView = findViewById(R.id.tvLoadingCount);
        reduceCountView = findViewById(R.id.reduceCount);
        reduceView = findViewById(R.id.tvReduce);
        priceView = findViewById(R.id.tvPrice);
        packageView = findViewById(R.id.tvPackage);
        remarkView = findViewById(R.id.tvRemark);
        computeTypeView = findViewById(R.id.tvComputeType);
        priceQuotationView = findViewById(R.id.tvPriceQuotation);
        priceRuleView = findViewById(R.id.tvPriceRule);
        conditionView = findViewById(R.id.tvCondition);
        freightMoneyView = findViewById(R.id.tvFreightMoney);
        depositLayout = findViewById(R.id.layoutDeposit);
        depositView = findViewById(R.id.tvDeposit);
        returnButton = findViewById(R.id.tvReturn);
        loadPayView = findViewById(R.id.tvLoadPay);
        loadMoneyView = findViewById(R.id.tvLoadMoney);
        unloadMoneyView = findViewById(R.id.tvUnLoadMoney);
        // The handler reads orderBean at click time, so a later setOrderBean() needs no rewiring.
        findViewById(R.id.showDetailBill).setOnClickListener((v) -> this.onDetailClick(v));
        // Draws any order that setOrderBean() stored before the views were found.
        refreshView();
    }


    public void refreshView() {
        // Both checks are needed. With no order, or with the views not yet found, the call is a
        // no-op and initView() repaints later.
        if (null != orderBean && null != goodsNameView) {
            goodsNameView.setText(orderBean.getTitle());
            loadingCountView.setText(orderBean.getCargoNum() + orderBean.getUnitTitle());
            reduceView.setText(orderBean.getCargoDamage() + "‰");
            // Prices are held in hundredths, so 12550 / 100.0f gives 125.5, shown as "125.5元/"
            // plus the unit title, and 10000 shows as "100.0".
            priceView.setText(orderBean.getTransportUnitPrice() / 100.0f + "元/" + orderBean.getUnitTitle());
            packageView.setText(StringUtil.isEmpty(orderBean.getPackMethod()) ? "--" : orderBean.getPackMethod());
            remarkView.setText(orderBean.getRemark());
            // Only computeType 1 shows 按每车; any other value, 0 included, shows 按单价. The two checks
            // below work the same way, with 1 against every other value.
            computeTypeView.setText(orderBean.getComputeType() == 1 ? "按每车" : "按单价");
            priceQuotationView.setText(orderBean.getPriceQuotation() == 1 ? "一口价" : "议价");
            priceRuleView.setText(orderBean.getCalculationRuleText());
            conditionView.setText(orderBean.getCalculationConditionText());
            freightMoneyView.setText(orderBean.getFreightAmount() / 100.0f + "元");
            depositView.setText(orderBean.getDepositAmount() / 100.0f + "元");
            loadPayView.setText(orderBean.getLoaderPayer() == 1 ? "货主支付" : "司机支付");
            loadMoneyView.setText(orderBean.getLoadAmount() / 100.0f + "元");
            unloadMoneyView.setText(orderBean.getUnlocadAmount() / 100.0f + "元");
            // The rule and condition rows and their two divider lines appear only for computeType
            // 2, so type 1 or any other value hides all four.
            int visible = orderBean.getComputeType() == 2 ? View.VISIBLE : View.GONE;
            findViewById(R.id.line3).setVisibility(visible);
            findViewById(R.id.layoutRules).setVisibility(visible);
            findViewById(R.id.line4).setVisibility(visible);
            findViewById(R.id.layoutConditions).setVisibility(visible);
        }
    }
    /**
     * With views present, a new order replaces the shown text at once. A null argument leaves the
     * old text on screen, because refreshView() skips drawing.
     */
    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
        refreshView();
    }
}
