/*
 * Drives the driver's waybill screens through Robolectric: ATOrder's pages of waybills, cancelling
 * or calling about one, ATOrderDetail with its map choice, and the load and unload reports. Most
 * tests create a driver and waybills through OrderSupport and open ATOrder on the page given by
 * the pager extra, or ATOrderDetail through openDetail. They read the outcome both from the screen
 * and from the waybill JSON that the app's requests change in place. The static helpers
 * waybillList, shownList, tap and idle are also used by the other test classes.
 */
package com.renlevio.transport.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.order.ATOrder;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.adapter.OrderAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waybills: the list by status and filter, cancelling or contacting the carrier, the
 * detail and reporting the load and unload.
 */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest {

    @BeforeClass
    public static void platform() {
        // Runs once for the class, before any test signs in or creates data.
        PlatformStandIn.start();
    }

    private static ATOrder openOrders(int pager) {
        // The pager extra picks which page ATOrder opens on; these tests use pages 0, 1 and 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATOrder.class).putExtra("pager", pager);
        return Robolectric.buildActivity(ATOrder.class, intent).setup().visible().get();
    }

    /** The shown waybill list once it has loaded the given number of rows. */
    static RecyclerView waybillList(Activity activity, int rows) {
        // The array lets the lambda hand the found list out, since lambdas capture only
        // effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        PlatformStandIn.waitFor("the waybill list", () -> {
            found[0] = shownList(activity.getWindow().getDecorView(), OrderAdapter.class);
            // Only an exact row count ends the wait, so after a filter the list still showing its
            // earlier count is not taken for the result.
            return found[0] != null && ((OrderAdapter) found[0].getAdapter()).getData().size() == rows;
        });
        // A fixed 1080x1920 layout binds the rows, so row() can find their view holders.
        found[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found[0].layout(0, 0, 1080, 1920);
        return found[0];
    }

    /**
     * Searches the view tree depth first, parent before children, and returns the first
     * RecyclerView that is shown and whose adapter is an adapterType; lists on hidden pages fail
     * isShown and are skipped, and null means none matched.
     */
    static RecyclerView shownList(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && view.isShown() && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> waybillNos(RecyclerView list) {
        OrderAdapter adapter = (OrderAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        // Reads waybill numbers from the adapter's data in order, so rows off screen are included.
        for (int i = 0; i < adapter.getData().size(); i++) {
            out.add(adapter.getItem(i).getWaybillNo());
        }
        return out;
    }

    static View row(RecyclerView list, int position) {
        // This throws NullPointerException when the position has no bound view holder, which is
        // why lists come from waybillList already laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, a moment after the last one (the app ignores taps that follow each other too fast). */
    static void tap(View view) {
        // Moving the main looper's clock on by a second also runs any work that fell due in that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        PlatformStandIn.assertShown(view);
        // performClick returns false when no click listener ran, so a view without one fails here.
        assertTrue(view.performClick());
        idle();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsMyWaybillsByStatusAndFilter() {
        OrderSupport.freshDriver("1391100");
        JsonObject toLoad = OrderSupport.waybill("1001", 1);
        // The second argument is the waybill's status: page 1 lists only the status-1 waybill,
        // while page 0 lists both.
        JsonObject toUnload = OrderSupport.waybill("1003", 2);

        ATOrder orders = openOrders(1);
        assertEquals(List.of(toLoad.get("waybillNo").getAsString()), waybillNos(waybillList(orders, 1)));

        orders.switchTo(0);
        // idle lets the page change take effect before the list is waited for.
        idle();
        waybillList(orders, 2);
        tap(orders.findViewById(R.id.btnFilter));
        ((EditText) orders.findViewById(R.id.inputCargoTitle)).setText(toUnload.get("title").getAsString());
        tap(orders.findViewById(R.id.btnConfirm));
        idle();
        assertEquals(List.of(toUnload.get("waybillNo").getAsString()), waybillNos(waybillList(orders, 1)));
    }

    @Test
    public void cancelsAnUnpaidWaybill() {
        OrderSupport.freshDriver("1391101");
        // A status-7 waybill is listed on page 0 with a cancel button.
        JsonObject unpaid = OrderSupport.waybill("1004", 7);

        ATOrder orders = openOrders(0);
        RecyclerView list = waybillList(orders, 1);
        tap(row(list, 0).findViewById(R.id.btnCancel));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认取消运单", ((TextView) dialog.findViewById(R.id.tv_ui_content)).getText().toString());
        // Confirming the dialog's question goes on to cancel.
        tap(dialog.findViewById(R.id.tv_ui_confirm));

        // Both the adapter's item and the stored waybill must reach status 5.
        PlatformStandIn.waitFor("the cancelled row", () -> ((OrderAdapter) list.getAdapter()).getItem(0).getStatus() == 5);
        assertEquals(5, unpaid.get("status").getAsInt());
    }

    @Test
    public void contactsTheCarrierInsteadOfCancelling() {
        OrderSupport.freshDriver("1391102");
        // On page 1 a status-1 waybill's cancel button leads to the same dialog, but here its
        // cancel choice is taken.
        OrderSupport.waybill("1002", 1);

        ATOrder orders = openOrders(1);
        tap(row(waybillList(orders, 1), 0).findViewById(R.id.btnCancel));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_ui_cancel));

        // The test waits for the Intent, which may be started after the tap returns; ACTION_DIAL
        // opens the dialler with the number rather than calling.
        PlatformStandIn.waitFor("the dialler", () -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent dial = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000101", dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void showsTheWaybillDetailWithItsEvaluation() {
        // This test uses the signed-in fixed driver, whose page 4 holds two waybills, WB1004 among
        // them.
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATOrder orders = openOrders(4);
        RecyclerView list = waybillList(orders, 2);
        // The row is found by waybill number, because the list's order is not asserted.
        int done = waybillNos(list).indexOf("WB1004");
        tap(row(list, done));
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(ATOrderDetail.class.getName(), next.getComponent().getClassName());

        ATOrderDetail detail = Robolectric.buildActivity(ATOrderDetail.class, next).setup().visible().get();
        // Later checks run only once the evaluation section is visible.
        PlatformStandIn.waitFor("the evaluation", () -> detail.findViewById(R.id.layoutEvaluate).getVisibility() == View.VISIBLE);
        assertEquals("王老板", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layoutAddress)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutUser).getVisibility());

        // Navigation to the first loading point in the chosen map app.
        tap(detail.findViewById(R.id.btnNav));
        // The map choice is a dialog menu; measuring it with an AT_MOST height binds all three
        // entries.
        RecyclerView maps = PlatformStandIn.dialogWith(R.id.rv_menu_list).findViewById(R.id.rv_menu_list);
        maps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        maps.layout(0, 0, 1080, maps.getMeasuredHeight());
        assertEquals(3, maps.getAdapter().getItemCount());
        tap(maps.findViewHolderForAdapterPosition(0).itemView);
        String route = shadowOf(detail).getNextStartedActivity().getDataString();
        // The route Intent's data must carry the loading point as its dlat and dlon parameters;
        // the message prints the URI on failure.
        assertTrue(route, route.startsWith("amapuri://route/plan/") && route.contains("&dlat=31.22&dlon=121.54"));
    }

    private static ATOrderDetail openDetail(JsonObject waybill) {
        // Only the waybill number and status are copied into the bean; the status decides which
        // form the detail shows, so reopening after a report shows the next step.
        com.renlevio.transport.driver.entity.OrderListBean bean = new com.renlevio.transport.driver.entity.OrderListBean();
        bean.setWaybillNo(waybill.get("waybillNo").getAsString());
        bean.setStatus(waybill.get("status").getAsInt());
        return Robolectric.buildActivity(ATOrderDetail.class, ATOrderDetail.start(RuntimeEnvironment.getApplication(), bean)).setup().visible().get();
    }

    /** The driver lets the app use the location. */
    private static void allowLocation() {
        // Both location permissions are granted, so a missing location can come only from there
        // being no fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A fix the phone took earlier, as LocationUtils stores it (the location stand-in finds none now). */
    private static void lastFix(String address) {
        allowLocation();
        // The stored JSON's address is what the load form fills in and the load report sends, as
        // the test checks after loading.
        SpUtils.putString("myLastLocation", "{\"lat\":39.9,\"lon\":116.3,\"address\":\"" + address + "\",\"lastTime\":1}");
    }

    @Test
    public void reportsTheLoadAndThenTheUnload() {
        OrderSupport.freshDriver("1391103");
        JsonObject waybill = OrderSupport.waybill("1001", 1);
        lastFix("北京市海淀区物流园1号");

        ATOrderDetail load = openDetail(waybill);
        // The form is ready only once the address from the stored fix has been filled in.
        PlatformStandIn.waitFor("the load form", () -> load.findViewById(R.id.loadCargo).isShown()
                && ((TextView) load.findViewById(R.id.tvLoadAddress)).length() > 0);
        ((EditText) load.findViewById(R.id.loadCargo).findViewById(R.id.inputView)).setText("12.5");
        tap(load.findViewById(R.id.buttonLoad));
        PlatformStandIn.waitFor("the load report", load::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
        // The detail finishes with RESULT_OK and pager set true in its result Intent.
        assertTrue(shadowOf(load).getResultIntent().getBooleanExtra("pager", false));
        assertEquals(2, waybill.get("status").getAsInt());
        JsonObject loaded = waybill.getAsJsonArray("load").get(0).getAsJsonObject();
        // The typed 12.5 is expected stored as 12500, and the 12 typed at unload as 12000.
        assertEquals("12500", loaded.get("loadNum").getAsString());
        assertEquals("北京市海淀区物流园1号", loaded.get("loadAddress").getAsString());

        // A new detail is opened from the same waybill object, now at status 2, so it shows the
        // unload form.
        ATOrderDetail unload = openDetail(waybill);
        // The address field is searched inside unLoadCargo, so the unload form's own field is
        // checked rather than the first view with that id.
        PlatformStandIn.waitFor("the unload form", () -> unload.findViewById(R.id.unLoadCargo).isShown()
                && ((TextView) unload.findViewById(R.id.unLoadCargo).findViewById(R.id.tvLoadAddress)).length() > 0);
        ((EditText) unload.findViewById(R.id.unLoadCargo).findViewById(R.id.inputView)).setText("12");
        // The unload also carries a photo, handed to the form as the picker's result.
        pickedPhoto(unload.findViewById(R.id.unLoadCargo));
        tap(unload.findViewById(R.id.buttonUnLoad));
        PlatformStandIn.waitFor("the unload report", unload::isFinishing);
        assertEquals(3, waybill.get("status").getAsInt());
        JsonObject unloaded = waybill.getAsJsonArray("unload").get(0).getAsJsonObject();
        assertEquals("12000", unloaded.get("unloadNum").getAsString());
        // unloadVoucher must be non-empty once the photo is sent; the message prints the whole
        // entry on failure.
        assertTrue(unloaded.toString(), unloaded.has("unloadVoucher") && unloaded.get("unloadVoucher").getAsString().length() > 0);
    }

    /** A photo the driver picked: what the photo picker hands back to the form. */
    @SuppressWarnings("unchecked")
    private static void pickedPhoto(View form) {
        try {
            java.io.File photo = java.io.File.createTempFile("unload", ".jpg");
            // The file holds four fixed bytes and is handed over by path.
            java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(photo.getAbsolutePath());
            media.setRealPath(photo.getAbsolutePath());
            media.setMimeType("image/jpeg");
            // getDeclaredField looks only at the form's own class, so the listener must be
            // declared there; its value is then called as the picker would call it.
            java.lang.reflect.Field field = form.getClass().getDeclaredField("resultCallbackListener");
            field.setAccessible(true);
            ((com.luck.picture.lib.listener.OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia>) field.get(form))
                    .onResult(new ArrayList<>(List.of(media)));
        } catch (ReflectiveOperationException | java.io.IOException e) {
            // Reflection or file errors fail the test as an AssertionError, which keeps checked
            // exceptions out of the caller.
            throw new AssertionError(e);
        }
    }

    @Test
    public void loadIsNotReportedWithoutALocation() {
        OrderSupport.freshDriver("1391104");
        JsonObject waybill = OrderSupport.waybill("1001", 1);
        allowLocation();
        // With permission granted but no stored fix, the detail has no location to report.
        SpUtils.remove("myLastLocation");

        ATOrderDetail load = openDetail(waybill);
        PlatformStandIn.waitFor("the detail", () -> load.findViewById(R.id.loadCargo).isShown());
        ((EditText) load.findViewById(R.id.loadCargo).findViewById(R.id.inputView)).setText("3");
        tap(load.findViewById(R.id.buttonLoad));

        // The refusal is only a toast: the screen stays open and the stored status stays at 1.
        assertEquals("无法获取当前位置,请确认是否授予app位置权限", ShadowToast.getTextOfLatestToast());
        assertTrue(!load.isFinishing());
        assertEquals(1, waybill.get("status").getAsInt());
    }
}
