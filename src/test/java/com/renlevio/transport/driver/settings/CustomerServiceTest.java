/*
 * Robolectric tests walk the driver app's customer-service flow starting from ATCustomerService.
 * Each test signs in as PlatformStandIn.DRIVER. Each screen a tap should start is built explicitly
 * from the intent that PlatformStandIn.opened returns for the expected class. One test files a
 * complaint against the first offered waybill and checks the validation toasts, the new
 * "complaints" record and the refusal of a second complaint. It then checks the row that appears
 * on the filed page of the history. The other test reads a row on the received page. The helpers
 * history, page and row work in that order: open the history screen, find the FragmentDispute for
 * a tab, then wait until its list holds the waybill.
 */
package com.renlevio.transport.driver.settings;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ComplaintOrder;
import com.renlevio.transport.driver.ui.dispute.ATDispute;
import com.renlevio.transport.driver.ui.dispute.ATDisputeHistory;
import com.renlevio.transport.driver.ui.dispute.ATSelectDisputeOrder;
import com.renlevio.transport.driver.ui.dispute.FragmentDispute;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.service.ATCustomerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: complain about a waybill, and the complaints filed and received. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Before
    public void signIn() {
        // Runs before every test, so each screen built afterwards loads data for the signed-in
        // driver.
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
    }

    private static List<?> rows(RecyclerView list) {
        // Gives an empty list while no adapter is set, so waitFor conditions can poll before the
        // screen has loaded; a set adapter must be a BaseQuickAdapter or the cast throws.
        return list.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static List<JsonObject> complaints() {
        // Reads the store's "complaints" collection on every call; the test compares sizes from
        // separate calls to detect exactly one new record.
        return PlatformStandIn.start().store().all("complaints");
    }

    @Test
    public void complaintOnAWaybillIsFiled() {
        ATCustomerService service = Robolectric.buildActivity(ATCustomerService.class).setup().visible().get();
        PlatformStandIn.tap(service.findViewById(R.id.layoutDispute));
        // A tap only records the started intent, so the selection screen is built from the intent
        // that opened() returns for ATSelectDisputeOrder.
        ATSelectDisputeOrder select = Robolectric.buildActivity(ATSelectDisputeOrder.class,
                PlatformStandIn.opened(service, ATSelectDisputeOrder.class)).setup().visible().get();
        // The RecyclerView holding the adapter sits inside the PagerRecyclerView, so rows are read
        // from getListView().
        RecyclerView orders = ((PagerRecyclerView) select.findViewById(R.id.listView)).getListView();
        // Polls until at least one waybill row exists, because row 0 is tapped below.
        PlatformStandIn.waitFor("the waybills open to complaint", () -> !rows(orders).isEmpty());

        // Measures and lays the list out at 1080 by 4000 so view holders exist; without a layout,
        // findViewHolderForAdapterPosition(0) returns null.
        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 1080, 4000);
        PlatformStandIn.tap(orders.findViewHolderForAdapterPosition(0).itemView);
        // Only checks that tapping the row body asked for ATOrderDetail; that screen is never
        // built.
        PlatformStandIn.opened(select, ATOrderDetail.class);
        PlatformStandIn.tap(orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button));
        // The row's button shows a dialog first, and the complaint form opens only after its
        // confirm is tapped.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Advances the main looper clock by 11 seconds, running the messages the dialog delayed
        // until then, before confirm is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        PlatformStandIn.tap(wait.findViewById(R.id.tv_ui_confirm));
        ATDispute dispute = Robolectric.buildActivity(ATDispute.class, PlatformStandIn.opened(select, ATDispute.class)).setup().visible().get();

        // Strips the label prefix from the form's waybill text so it can be compared with the
        // stored waybillNo.
        String waybill = dispute.<android.widget.TextView>findViewById(R.id.tvOrderNo).getText().toString().replace("运单编号：", "");
        // Three submits walk the validation order: missing content is refused first, then a
        // missing type, and only the third tap files the complaint.
        PlatformStandIn.tap(dispute.findViewById(R.id.btnConfirm));
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dispute.findViewById(R.id.inputView)).setText("货主未按约定时间装货");
        PlatformStandIn.tap(dispute.findViewById(R.id.btnConfirm));
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());

        ViewGroup types = dispute.findViewById(R.id.layoutType);
        PlatformStandIn.tap(types.getChildAt(0));
        // Counted after the refused taps, so only the real submit can raise the count.
        int before = complaints().size();
        PlatformStandIn.tap(dispute.findViewById(R.id.btnConfirm));
        // The form finishing marks success; the toast and the store are checked only after it.
        PlatformStandIn.waitFor("the form closed", dispute::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, complaints().size());
        // Index before assumes the store appends the new complaint at the end of the collection.
        JsonObject filed = complaints().get(before);
        assertEquals(waybill, filed.get("waybillNo").getAsString());
        assertEquals("货主未按约定时间装货", filed.get("content").getAsString());
        // Only non-empty is required, since which value the first type option stores is not fixed
        // here.
        assertFalse(filed.get("complaintType").getAsString().isEmpty());

        // A second complaint on that waybill is refused: the form stays and says why.
        ATDispute again = Robolectric.buildActivity(ATDispute.class, dispute.getIntent()).setup().visible().get();
        ((EditText) again.findViewById(R.id.inputView)).setText("再次投诉");
        // The same type is chosen again so the refusal can come only from the duplicate rule, not
        // from validation.
        PlatformStandIn.tap(((ViewGroup) again.findViewById(R.id.layoutType)).getChildAt(0));
        PlatformStandIn.tap(again.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the refusal", () -> "该运单已投诉".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The count still equals before + 1, so the refused complaint added no record.
        assertEquals(before + 1, complaints().size());

        // Expected row texts come from the stored waybill; its status code goes through
        // ComplaintOrder.getStatusStr so the test uses the app's own code-to-text mapping.
        JsonObject w = PlatformStandIn.start().store().find("waybills", "waybillNo", waybill);
        ComplaintOrder asWaybill = new ComplaintOrder();
        asWaybill.setStatus(w.get("status").getAsInt());
        // Type 0 is the filed page; the new complaint's status is expected to read 进行中.
        View row = row(history(service), 0, waybill);
        assertEquals("进行中", text(row, R.id.tvStatus));
        assertEquals("运单状态：" + asWaybill.getStatusStr(), text(row, R.id.tvOrderStatus));
        assertEquals("运单时间：" + w.get("createTime").getAsString(), text(row, R.id.tvDate));
    }

    @Test
    public void complaintsFiledAndReceivedAreListed() {
        ATCustomerService service = Robolectric.buildActivity(ATCustomerService.class).setup().visible().get();
        // Type 1 is the received page; this relies on the store already holding a complaint on
        // WB1004 for this driver.
        View row = row(history(service), 1, "WB1004");
        assertEquals("运单状态：已完成", text(row, R.id.tvOrderStatus));
        assertEquals("运单时间：2024-05-02 09:00:00", text(row, R.id.tvDate));
        assertEquals("已结束", text(row, R.id.tvStatus));
    }

    /** The complaint history, opened from customer service. */
    private static ATDisputeHistory history(ATCustomerService service) {
        // Tapping layoutProgress is expected to start ATDisputeHistory.
        PlatformStandIn.tap(service.findViewById(R.id.layoutProgress));
        return Robolectric.buildActivity(ATDisputeHistory.class, PlatformStandIn.opened(service, ATDisputeHistory.class)).setup().visible().get();
    }

    /** The row of the waybill's complaint on the page of that type (0 filed, 1 received), once listed. */
    private static View row(ATDisputeHistory history, int type, String waybill) {
        // A one-element array lets the lambda hand back the list it found, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // page() returns null until the pager has built that fragment's view, so the condition
        // stays false until then. The list is looked up again on every poll.
        PlatformStandIn.waitFor("the complaint listed", () -> page(history, type) != null
                && waybills(list[0] = ((PagerRecyclerView) page(history, type).requireView().findViewById(R.id.listView)).getListView()).contains(waybill));
        // Settles pending work before the holder lookup, which returns null for a row that has no
        // bound view holder.
        PlatformStandIn.settle();
        // The adapter position is the waybill's index in the data; if the waybill appears twice,
        // the first row is used.
        return list[0].findViewHolderForAdapterPosition(waybills(list[0]).indexOf(waybill)).itemView;
    }

    private static List<String> waybills(RecyclerView list) {
        // Every row must be a ComplaintOrder or the cast throws ClassCastException.
        return rows(list).stream().map(c -> ((ComplaintOrder) c).getWaybillNo()).collect(Collectors.toList());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The page of that type (0 filed, 1 received), once the pager has made it. */
    private static Fragment page(ATDisputeHistory history, int type) {
        com.google.android.material.tabs.TabLayout tabs = history.findViewById(R.id.tabLayout);
        // Selects the tab on every call, so each poll asks the pager for that page again.
        tabs.getTabAt(type).select();
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            // Matches on the fragment's "type" argument, and only once its view exists, since
            // requireView is called on the result.
            if (f instanceof FragmentDispute && f.getArguments().getInt("type") == type && f.getView() != null) {
                return f;
            }
        }
        // A null result keeps the waitFor condition in row false.
        return null;
    }
}
