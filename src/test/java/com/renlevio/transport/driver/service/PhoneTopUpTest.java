/*
 * Follows a phone top-up from the service home's otherList tile CZHF through choosing a product,
 * the cashier and the order list, checking the platform's rechargeOrders store along the way.
 * PHONE ties the steps together: it is typed into the form, used to find the stored order, and
 * matched against rechargePhone in the orders list. A second test checks that a seven-digit number
 * is rejected on the spot, with the hint shown in tv_operator.
 */
package com.renlevio.transport.driver.service;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.service.recharge.activity.RechargeCashierActivity;
import com.renlevio.transport.driver.service.recharge.activity.RechargeOrderActivity;
import com.renlevio.transport.driver.service.recharge.bean.RechargeOrderBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Topping up a phone from the service home's phone-bill row, paying (unpaid), the orders. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTopUpTest {

    /**
     * It has eleven digits, unlike the seven-digit number that the second test expects to be
     * refused.
     */
    private static final String PHONE = "13912340079";

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void topUpMakesAnUnpaidOrderListedInMyOrders() {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView other = home.findViewById(R.id.otherList);
        ServiceScreens.tapRow(other, ServiceHomeTest.position(other, "CZHF"));
        PrepaidRechargeActivity topUp = ServiceScreens.next((android.app.Activity) home.getContext(), PrepaidRechargeActivity.class);

        ((EditText) topUp.findViewById(R.id.et_phone_number)).setText(PHONE);
        RecyclerView products = topUp.findViewById(R.id.product_list);
        // Three products must load before row 1 is picked, and that product's price, 99.00, is
        // then expected in tv_money.
        ServiceScreens.waitRows(products, 3);
        ServiceScreens.tapRow(products, 1);
        assertEquals("99.00", ((TextView) topUp.findViewById(R.id.tv_money)).getText().toString());
        ServiceScreens.tap(topUp.findViewById(R.id.tv_recharge));
        RechargeCashierActivity cashier = ServiceScreens.next(topUp, RechargeCashierActivity.class);

        // Tapping pay must store an order with status 5 while the cashier stays open. The idle()
        // call before the check runs pending work, so a finish that is queued later would still be
        // caught.
        ServiceScreens.tap(cashier.findViewById(R.id.tv_pay));
        // The order is awaited by phone number and then read again to get its fields.
        PlatformStandIn.waitFor("the order", () -> PlatformStandIn.start().store().find("rechargeOrders", "rechargePhone", PHONE) != null);
        JsonObject order = PlatformStandIn.start().store().find("rechargeOrders", "rechargePhone", PHONE);
        assertEquals("99.00", order.get("rechargePrice").getAsString());
        assertEquals(5, order.get("rechargeStatus").getAsInt());
        ServiceScreens.idle();
        assertFalse(cashier.isFinishing());

        // ll_my_order is tapped on the top-up screen, which is still alive underneath the cashier.
        ServiceScreens.tap(topUp.findViewById(R.id.ll_my_order));
        RechargeOrderActivity orders = ServiceScreens.next(topUp, RechargeOrderActivity.class);
        // The wait needs both a non-null filled list and a row whose rechargePhone equals PHONE
        // before it ends.
        PlatformStandIn.waitFor("my orders", () -> {
            RecyclerView list = ServiceHomeTest.filled(orders.getWindow().getDecorView());
            return list != null && ServiceScreens.<RechargeOrderBean.ListBean>rows(list).stream().anyMatch(o -> PHONE.equals(o.rechargePhone));
        });
        ServiceScreens.idle();
        // The row is located by the text 订单号： followed by the stored rechargeOrderId, and
        // findContainingItemView climbs from that text view to its list item.
        View row = ServiceHomeTest.filled(orders.getWindow().getDecorView()).findContainingItemView(
                ServiceScreens.withText(orders.getWindow().getDecorView(), "订单号：" + order.get("rechargeOrderId").getAsString()));
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // This order's row must show 未支付 and keep its pay button visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_pay).getVisibility());
    }

    @Test
    public void aShortNumberIsRefusedBeforeLookup() {
        PrepaidRechargeActivity topUp = org.robolectric.Robolectric.buildActivity(PrepaidRechargeActivity.class).setup().visible().get();
        ((EditText) topUp.findViewById(R.id.et_phone_number)).setText("1391234");
        // No product is picked and no wait is used, so the hint must appear straight after the
        // tap.
        ServiceScreens.tap(topUp.findViewById(R.id.tv_recharge));
        TextView hint = topUp.findViewById(R.id.tv_operator);
        assertEquals("请输入正确的手机号", hint.getText().toString());
    }
}
