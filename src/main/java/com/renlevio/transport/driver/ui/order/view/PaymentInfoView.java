/*
 * Shows the carrier and platform payment times and receipts of a PaymentOrderBean from
 * layout_payment_info. setPaymentOrder() first decides from the two payment statuses whether the
 * whole view is visible, then calls refreshView(). initView() finds the views and also calls
 * refreshView(), so the data appears whichever of the two runs last.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.PaymentOrderBean;

public final class PaymentInfoView extends CustomViewStub {

    private PaymentOrderBean paymentOrder;
    private TextView carrierPayDateView;
    private TextView carrierNoView;
    private TextView platformDateView;
    private TextView platformNoView;
    private View platformNoLayout;
    private View platformDateLayout;

    public PaymentInfoView(Context context) {
        this(context, null);
    }

    public PaymentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PaymentInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_payment_info);
    }



    @Override
    public void initView() {
        super.initView();
        carrierPayDateView = findViewById(R.id.tvCarrierPayDate);
        carrierNoView = findViewById(R.id.tvCarrierNo);
        platformDateView = findViewById(R.id.tvPlateformDate);
        platformNoView  = findViewById(R.id.tvPlateformNo);
        platformNoLayout = findViewById(R.id.layoutPlateNo);
        platformDateLayout = findViewById(R.id.layoutPlateDate);
        refreshView();
    }

    public void refreshView() {
        // With no order or no views yet, nothing is drawn and initView() or setPaymentOrder()
        // repaints later.
        if (null != paymentOrder && null != carrierPayDateView) {
            carrierPayDateView.setText(paymentOrder.getPaymentCarrierTime());
            carrierNoView.setText(paymentOrder.getPaymentCarrierReceipt());
            // The platform time controls both platform rows: an empty time hides the date row and
            // the receipt row, even when a receipt value exists.
            int visible = StringUtil.isEmpty(paymentOrder.getPaymentPlatformTime()) ?
                    View.GONE : View.VISIBLE;
            platformDateLayout.setVisibility(visible);
            platformNoLayout.setVisibility(visible);
            platformDateView.setText(paymentOrder.getPaymentPlatformTime());
            platformNoView.setText(paymentOrder.getPaymentPlatformReceipt());
        }
    }

    /**
     * The argument must not be null, because its statuses are read before anything else.
     */
    public void setPaymentOrder(PaymentOrderBean paymentOrder) {
        this.paymentOrder = paymentOrder;
        // The view is hidden only when both statuses are 0; a carrier status of 1 with a platform
        // status of 0, for example, keeps it visible. This runs even before initView() has found
        // the inner views.
        setVisibility(paymentOrder.getPaymentCarrierStatus() == 0 && paymentOrder.getPaymentPlatformStatus() == 0 ? View.GONE : View.VISIBLE);
        refreshView();
    }

}
