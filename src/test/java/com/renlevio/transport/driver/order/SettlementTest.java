/*
 * Drives the settlement-order screen through Robolectric, signed in as PlatformStandIn.DRIVER.
 * Each test opens ATPaymentOrder and waits through settlements until the list holds an exact row
 * count. It then changes the tab or the filter drawer and waits for the new count. Rows are read
 * back as waybill numbers through waybills. The drawer must be opened with openFilter before its
 * fields are touched. List search, taps and idling come from WaybillTest, so both classes share
 * the same timing and layout rules.
 */
package com.renlevio.transport.driver.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.ui.order.ATPaymentOrder;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;
import com.renlevio.transport.driver.ui.order.adapter.PaymentOrderAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settlement orders: the list by settlement state and date, and one order's detail. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    /**
     * Runs before every test, so each opens the screen as PlatformStandIn.DRIVER, the account
     * whose two settlements the assertions below expect.
     */
    @Before
    public void signIn() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
    }

    /**
     * setup() takes the activity through its start-up lifecycle and visible() attaches its window,
     * which the isShown check in WaybillTest.shownList needs; the Intent carries no extras.
     */
    private static ATPaymentOrder open() {
        return Robolectric.buildActivity(ATPaymentOrder.class,
                new Intent(RuntimeEnvironment.getApplication(), ATPaymentOrder.class)).setup().visible().get();
    }

    private static RecyclerView settlements(ATPaymentOrder screen, int rows) {
        // A one-element array lets the lambda store the found list, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        PlatformStandIn.waitFor("the settlement list", () -> {
            found[0] = WaybillTest.shownList(screen.getWindow().getDecorView(), PaymentOrderAdapter.class);
            // The check passes only when the shown list holds exactly rows items, so a list still
            // showing an earlier count keeps it waiting; asking for 0 waits for an empty list.
            return found[0] != null && ((PaymentOrderAdapter) found[0].getAdapter()).getData().size() == rows;
        });
        // A fixed 1080x1920 measure and layout makes the RecyclerView bind its rows, without which
        // findViewHolderForAdapterPosition returns null.
        found[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found[0].layout(0, 0, 1080, 1920);
        return found[0];
    }

    private static List<String> waybills(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data in order, so rows not on screen are included too.
        for (PaymentOrderListBean o : ((PaymentOrderAdapter) list.getAdapter()).getData()) {
            out.add(o.getWaybillOn());
        }
        return out;
    }


    /** Taps 筛选 and waits for the filter drawer to open. */
    private static void openFilter(ATPaymentOrder screen) {
        WaybillTest.tap(screen.findViewById(R.id.btnFilter));
        DrawerLayout drawer = screen.findViewById(R.id.drawerLayout);
        // The drawer slides in as frames are drawn, which a screen under test does not do on its own.
        PlatformStandIn.waitFor("the filter drawer", () -> {
            // computeScroll advances the drawer's pending slide one step, and isDrawerOpen checks
            // the drawer on the END side.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
    }

    @Test
    public void listsSettlementsByStateAndDateAndOpensOne() {
        ATPaymentOrder screen = open();
        // Before any tab is chosen both settlements show, WB1003 then WB1004.
        RecyclerView all = settlements(screen, 2);
        assertEquals(List.of("WB1003", "WB1004"), waybills(all));

        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        WaybillTest.idle();
        assertEquals(List.of("WB1003"), waybills(settlements(screen, 1)));

        // The detail is built from the very Intent the row tap started, so whatever it carries
        // reaches ATPaymentOrderDetail.
        WaybillTest.tap(settlements(screen, 1).findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(screen).getNextStartedActivity();
        ATPaymentOrderDetail detail = Robolectric.buildActivity(ATPaymentOrderDetail.class, next).setup().visible().get();
        PlatformStandIn.waitFor("the settlement detail", () -> "王老板".contentEquals(((TextView) detail.findViewById(R.id.tvName)).getText()));
        // The detail's address layout is expected to hold two child views for this settlement.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layoutAddress)).getChildCount());
    }

    @Test
    public void aStartDateAfterEverySettlementLeavesTheListEmpty() {
        ATPaymentOrder screen = open();
        settlements(screen, 2);
        openFilter(screen);
        // The start-date field opens a wheel dialog; confirming it untouched sets today's date,
        // which the next assertion compares in yyyy-MM-dd form.
        WaybillTest.tap(screen.findViewById(R.id.tvStartDate));
        Dialog wheel = ShadowDialog.getLatestDialog();
        WaybillTest.tap(wheel.findViewById(R.id.btnConfirm));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) screen.findViewById(R.id.tvStartDate)).getText().toString());
        // The search for btnConfirm starts at filterFragment, because the wheel dialog has a
        // button with the same id; this one applies the filter.
        WaybillTest.tap(screen.findViewById(R.id.filterFragment).findViewById(R.id.btnConfirm));
        // Asking for zero rows waits until the filtered list is empty, since both settlements lie
        // before today.
        settlements(screen, 0);
    }

    @Test
    public void aWaybillNumberInTheFilterLeavesOnlyItsSettlement() {
        ATPaymentOrder screen = open();
        settlements(screen, 2);
        openFilter(screen);
        ((TextView) screen.findViewById(R.id.inputOrderNo)).setText("WB1004");
        WaybillTest.tap(screen.findViewById(R.id.filterFragment).findViewById(R.id.btnConfirm));
        assertEquals(List.of("WB1004"), waybills(settlements(screen, 1)));

        // 重置 clears the number, so the next confirm lists every settlement again.
        openFilter(screen);
        WaybillTest.tap(screen.findViewById(R.id.filterFragment).findViewById(R.id.btnReset));
        WaybillTest.tap(screen.findViewById(R.id.filterFragment).findViewById(R.id.btnConfirm));
        settlements(screen, 2);
    }
}
