package com.renlevio.transport.driver.ui.home.dialog.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;

/**
 * The money of one waybill: freight, deposit, loading and unloading charges, service fee and what
 * the driver is paid. Amounts come in fen and show in yuan. The order may be set before or after
 * show().
 */
public class OrderDetailDialog extends BaseDialog {

    private final TextView freightView;
    private final TextView depositView;
    private final TextView loadPayerView;
    private final TextView loadMoneyView;
    private final TextView unloadMoneyView;
    private final TextView serviceMoneyView;
    private final TextView payForDriverView;

    public OrderDetailDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_order_detail);
        freightView = findViewById(R.id.tvFreightMoney);
        depositView = findViewById(R.id.tvDeposit);
        loadPayerView = findViewById(R.id.tvLoadPay);
        loadMoneyView = findViewById(R.id.tvLoadMoney);
        unloadMoneyView = findViewById(R.id.tvUnLoadMoney);
        serviceMoneyView = findViewById(R.id.tvServiceMoney);
        payForDriverView = findViewById(R.id.tvPayForDriver);
        findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Fills the rows; null leaves them as they are.
     */
    public void setOrderBean(OrderBean order) {
        if (order == null) {
            return;
        }
        freightView.setText(yuan(order.getFreightAmount()));
        depositView.setText(yuan(order.getDepositAmount()));
        loadPayerView.setText(order.getLoaderPayer() == 1 ? "货主支付" : "司机支付");
        loadMoneyView.setText(yuan(order.getLoadAmount()));
        unloadMoneyView.setText(yuan(order.getUnlocadAmount()));
        serviceMoneyView.setText(yuan(order.getServiceAmount()));
        payForDriverView.setText(yuan(order.getPayForDriver()));
    }

    /**
     * 12345 fen gives "123.45元".
     */
    private static String yuan(int fen) {
        return StringUtil.formatMoney(fen / 100.0) + "元";
    }
}
