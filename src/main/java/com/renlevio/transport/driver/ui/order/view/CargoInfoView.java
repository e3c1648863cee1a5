/*
 * Shows the cargo quantities and prices of a PaymentOrderBean in a collapsible block from
 * layout_cargo_info. initView() finds the views, hooks the collapse button to setExpanded(), folds
 * it and calls refreshView(). setPaymentOrder() stores the order and refreshes, and drawing
 * happens only once both the order and the views exist, so the call order between the two does not
 * matter.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.PaymentOrderBean;

public final class CargoInfoView extends CustomViewStub {

    private TextView goodsNameView;
    private TextView loadingCountView;
    private TextView reduceCountView;
    private TextView reduceView;
    private TextView priceView;
    private TextView transportPriceView;
    private TextView loadCountView;
    private TextView unloadCountView;
    private TextView packageView;
    private TextView remarkView;
    /**
     * Holds the rows that fold and unfold; it is assigned in initView() and toggled by
     * setExpanded().
     */
    public Group group;
    private CollpaseImageView collapseImageView;
    private PaymentOrderBean paymentOrder;


    public CargoInfoView(Context context) {
        this(context, null);
    }

    public CargoInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CargoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CargoInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_cargo_info);
    }

    /**
     * group is assigned only in initView(), so this must not run before it.
     */
    private void setExpanded(boolean expanded) {
        int visiblity = expanded ? View.VISIBLE : View.GONE;
        group.setVisibility(visiblity);
    }

    @Override
    public void initView() {
        super.initView();
        collapseImageView = findViewById(R.id.btnCollpase);
        goodsNameView = findViewById(R.id.tvGoodsName);
        loadingCountView = findViewById(R.id.tvLoadingCount);
        reduceCountView = findViewById(R.id.reduceCount);
        reduceView = findViewById(R.id.tvReduce);
        priceView = findViewById(R.id.tvPrice);
        transportPriceView = findViewById(R.id.tvTransportPrice);
        loadCountView = findViewById(R.id.tvLoadCount);
        unloadCountView = findViewById(R.id.tvUnLoadCount);
        packageView = findViewById(R.id.tvPackage);
        remarkView = findViewById(R.id.tvRemark);
        group = findViewById(R.id.group);
        // The button's expanded state drives the group's visibility through setExpanded().
        collapseImageView.setOnStateChangedListener(expanded -> setExpanded(expanded));
        // The block starts in the folded state.
        collapseImageView.fold();
        // Draws an order stored by an earlier setPaymentOrder() call.
        refreshView();
    }

    public void refreshView() {
        // Checking goodsNameView covers every view field, since initView() assigns them all in one
        // pass.
        if (null != paymentOrder && null != goodsNameView) {
            goodsNameView.setText(paymentOrder.getTitle());
            // The weight is divided by 1000.0 as a double, so 2500 shows as "2.5吨" and 3000 as
            // "3.0吨".
            loadingCountView.setText(paymentOrder.getMatrixingWeight() / 1000.0 + "吨");
            reduceView.setText(paymentOrder.getCargoDamage() + "‰");
            // Unit prices are held in hundredths, so 8800 / 100.0f shows as "88.0元/吨".
            priceView.setText(paymentOrder.getCargoUnitPrice() / 100.0f + "元/吨");
            transportPriceView.setText(paymentOrder.getTransportUnitPrice() / 100.0f + "元/吨");
            // Cargo and unload counts are shown as stored, with no scaling, unlike the weight
            // above.
            loadCountView.setText(paymentOrder.getCargoNum() + "吨");
            unloadCountView.setText(paymentOrder.getUnloadNum() + "吨");
            remarkView.setText(paymentOrder.getRemark());
        }
    }

    /**
     * collapseImageView is null until initView() has run, so calling this earlier throws.
     */
    public void hideCollapseImage()
    {
        collapseImageView.setVisibility(View.GONE);
    }
    /**
     * Repaints at once if the views exist. Otherwise initView() draws the order later.
     */
    public void setPaymentOrder(PaymentOrderBean paymentOrder) {
        this.paymentOrder = paymentOrder;
        refreshView();
    }
}
