/*
 * Tests the track query flow from the service home's GJCX tile: plate checks, choosing days in a
 * calendar dialog, accepting the authorisation, and paying in CashierActivity. After paying, the
 * order is stored but the cashier stays open. A second test opens ATTrackMap for the same plate
 * directly and expects a refusal toast and no mileage. It then expects an empty history list after
 * cancelling the history screen's dialog.
 */
package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.track.activity.ATTrackHistory;
import com.renlevio.transport.driver.service.track.activity.ATTrackMap;
import com.renlevio.transport.driver.service.track.activity.CashierActivity;
import com.renlevio.transport.driver.service.track.activity.TrackQueryHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checking a plate from the service home, picking days, buying them (stays unpaid); the map and history of an unpaid plate. */
@RunWith(RobolectricTestRunner.class)
public class TrackQueryTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void aNetworkedPlateLeadsToAnUnpaidPurchase() {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView top = home.findViewById(R.id.topList);
        ServiceScreens.tapRow(top, ServiceHomeTest.position(top, "GJCX"));
        TrackQueryHomeActivity query = ServiceScreens.next((Activity) home.getContext(), TrackQueryHomeActivity.class);
        EditText plate = query.findViewById(R.id.et_plate_number);

        // A plate this short fails the format check with a toast when the query is tapped.
        plate.setText("京A123");
        ServiceScreens.tap(query.findViewById(R.id.rl_track_query));
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());

        // No tap follows this plate. The notice is awaited right after the text changes, and it
        // must be both shown and laid out with a height.
        plate.setText("京Z99999");
        View notOnNetwork = query.findViewById(R.id.ll_not_network);
        PlatformStandIn.waitFor("the not-networked notice", () -> notOnNetwork.isShown() && notOnNetwork.getHeight() > 0);

        // This plate shows the purchase panel after a tap. A second tap still fails until days are
        // chosen.
        plate.setText("京A12345");
        ServiceScreens.tap(query.findViewById(R.id.rl_track_query));
        PlatformStandIn.waitFor("the purchase panel", () -> query.findViewById(R.id.ll_network).getVisibility() == View.VISIBLE);
        ServiceScreens.tap(query.findViewById(R.id.rl_track_query));
        assertEquals("请选择查询日期", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(query.findViewById(R.id.rl_select_date));
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The two days go straight into the calendar's multi-select before confirming, instead of
        // tapping cells.
        for (int d : new int[]{14, 15}) {
            Calendar day = new Calendar();
            day.setYear(2024);
            day.setMonth(5);
            day.setDay(d);
            ServiceScreens.find(calendar.getWindow().getDecorView(), CalendarView.class).putMultiSelect(day);
        }
        ServiceScreens.tap(calendar.findViewById(R.id.btnConfirm));
        ServiceScreens.tap(query.findViewById(R.id.rl_track_query));
        // With days chosen, the authorisation is the next check; tapping ll_agreement accepts it.
        assertEquals("请同意授权说明", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(query.findViewById(R.id.ll_agreement));
        ServiceScreens.tap(query.findViewById(R.id.rl_track_query));
        // The cashier is waited for in the query's started queue before next builds it.
        PlatformStandIn.waitFor("the cashier", () -> shadowOf(query).peekNextStartedActivity() != null);
        CashierActivity cashier = ServiceScreens.next(query, CashierActivity.class);
        // With the two chosen days, the pay button reads 4 and the stored order's amount is 4.0.
        assertEquals("确认支付4元", ((TextView) cashier.findViewById(R.id.tv_pay)).getText().toString());
        ServiceScreens.tap(cashier.findViewById(R.id.tv_pay));
        // Orders are matched by their JSON text containing the plate, the only value this test
        // knows them by.
        PlatformStandIn.waitFor("the order", () -> PlatformStandIn.start().store().all("payOrders").stream()
                .anyMatch(o -> o.toString().contains("京A12345")));
        assertEquals(4.0, PlatformStandIn.start().store().all("payOrders").stream()
                .filter(o -> o.toString().contains("京A12345")).findFirst().get().get("amount").getAsDouble(), 0);
        ServiceScreens.idle();
        // After idling, the cashier is still open, so paying only creates the order and doesn't
        // finish the screen.
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void anUnpaidPlateShowsNoTrackAndAnEmptyHistory() {
        // The query screen is built directly only to serve as the caller for ATTrackMap.start.
        TrackQueryHomeActivity query = Robolectric.buildActivity(TrackQueryHomeActivity.class).setup().visible().get();
        ATTrackMap.start(query, "京A12345", "2024-05-14");
        ATTrackMap map = ServiceScreens.next(query, ATTrackMap.class);
        // The map answers an unpaid plate with a toast and leaves the mileage text empty.
        PlatformStandIn.waitFor("the refusal", () -> "轨迹查询未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) map.findViewById(R.id.tvMileage)).getText().toString());

        ServiceScreens.tap(map.findViewById(R.id.btnRecord));
        ATTrackHistory history = ServiceScreens.next(map, ATTrackHistory.class);
        // The history screen opens with a dialog. After cancelling it, the screen shows the
        // empty-data text and its list has no rows.
        ServiceScreens.tap(PlatformStandIn.dialogWith(R.id.tv_ui_cancel).findViewById(R.id.tv_ui_cancel));
        PlatformStandIn.waitFor("the empty list", () -> ServiceScreens.withText(history.getWindow().getDecorView(), "暂无数据") != null);
        assertTrue(ServiceScreens.rows(ServiceScreens.find(history.findViewById(R.id.listView), RecyclerView.class)).isEmpty());
    }
}
