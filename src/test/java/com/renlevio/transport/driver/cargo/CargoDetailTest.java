/*
 * Drives the cargo detail screen under Robolectric. openFromHall signs the driver in, waits for
 * the hall to list the cargo, clicks its row and opens the detail that the main activity asked to
 * start. The other tests build on that screen. bargain has to run before cancelBargain, because
 * cancelling taps a button on the bargaining layout that bargain brings up. After each test every
 * screen opened through Screens is closed, so no screen from this test keeps hearing the app's
 * notifications.
 */
package com.renlevio.transport.driver.cargo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.FragmentHomeFind;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cargo detail, opened from a hall row (mostly of a negotiable cargo, 1007) by the seeded driver. */
@RunWith(RobolectricTestRunner.class)
public class CargoDetailTest {

    /**
     * Cargo id that ScanTest also uses to build the text of its scan code.
     */
    static final int NEGOTIABLE = 1007;

    @BeforeClass
    public static void platform() {
        // The tests below call start() again only to reach the platform's store.
        PlatformStandIn.start();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    /** Signs the driver in, opens the hall and clicks the row of that cargo; the detail it opens, loaded. */
    static ATCargoDetail openFromHall(int cargoId) {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        // Waits until the signed-in user is stored, so that the screens opened next find a driver.
        Screens.waitFor("the user", () -> !SpUtils.getUserInfo().isEmptyUser());
        ATMain main = Screens.main();
        FragmentHomeFind hall = Screens.fragment(main, FragmentHomeFind.class);
        // Waits for the hall to list this cargo; until then indexOf below would give -1 and point
        // at the wrong row.
        Screens.waitFor("the hall", () -> CargoHallTest.ids(hall).contains(cargoId));
        RecyclerView list = Screens.listView(hall);
        // The hall's list puts the negotiating strip ahead of the cargo rows, so the strip's size
        // is the gap between the two counts. For example, with 5 list items and 4 cargo rows,
        // negotiating is 1, and a cargo at index 2 of the ids sits at list row 3.
        int negotiating = list.getAdapter().getItemCount() - Screens.cargoRows(hall).getItemCount();
        Screens.clickRow(list, negotiating + CargoHallTest.ids(hall).indexOf(cargoId));
        // Robolectric only records the intent the row started, so the test opens that activity
        // itself with the same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ATCargoDetail.class.getName(), next.getComponent().getClassName());
        ATCargoDetail detail = Screens.open(ATCargoDetail.class, next);
        // The owner's name from the seeded data appearing is the sign that the detail has loaded.
        Screens.waitFor("the detail", () -> Screens.text(detail.getWindow().getDecorView(), "赵丽") != null);
        return detail;
    }

    @Test
    public void viewTheDetailWithOwnerAndRecommendedCargo() {
        ATCargoDetail detail = openFromHall(NEGOTIABLE);
        RecyclerView recommended = detail.findViewById(R.id.recommendListView);
        // More than two recommended cargo rows must load.
        Screens.waitFor("recommended cargo", () -> recommended.getAdapter().getItemCount() > 2);
        // With no bargain open, the detail shows the layout that offers to bargain.
        assertTrue(detail.findViewById(R.id.layoutBargain).isShown());
    }

    /** Bargains for the cargo shown with the driver's first truck. */
    static void bargain(ATCargoDetail detail) {
        Screens.tap(detail.findViewById(R.id.btnBargain));
        // The bargain button opens a truck picker, and this picks up that dialog.
        Dialog trucks = ShadowDialog.getLatestDialog();
        RecyclerView truckList = trucks.findViewById(R.id.listView);
        // Row 0 can only be clicked once the driver's trucks have loaded.
        Screens.waitFor("my trucks", () -> truckList.getAdapter().getItemCount() > 0);
        Screens.clickRow(truckList, 0);
        Screens.tap(trucks.findViewById(R.id.btnConfirm));
        // After confirming, the bargaining layout takes over from the bargain layout.
        Screens.waitFor("the bargain", () -> detail.findViewById(R.id.layoutBargainIng).isShown());
    }

    static void cancelBargain(ATCargoDetail detail) {
        Screens.tap(detail.findViewById(R.id.btnCancel));
        // The dialog is found by its confirm view, and the click walks up from the text to
        // whatever view handles the tap.
        Screens.click(PlatformStandIn.dialogWith(R.id.tv_ui_confirm).getWindow().getDecorView(), "确定");
        // Cancelling succeeds once the bargain layout shows again.
        Screens.waitFor("the bargain cancelled", () -> detail.findViewById(R.id.layoutBargain).isShown());
    }

    @Test
    public void bargainWithMyTruckThenCancel() {
        ATCargoDetail detail = openFromHall(NEGOTIABLE);
        bargain(detail);
        // Cancelling puts the cargo back to having no bargain, which
        // viewTheDetailWithOwnerAndRecommendedCargo expects if it runs later in this class.
        cancelBargain(detail);
    }

    @Test
    public void shareSubscribeAndFollowFromTheDetail() {
        // Cargo 1004 carries the truck and percentage texts checked next.
        ATCargoDetail detail = openFromHall(1004);
        assertNotNull(Screens.text(detail.getWindow().getDecorView(), "17.5米 | 厢式"));
        assertNotNull(Screens.text(detail.getWindow().getDecorView(), "90%"));
        // The title bar's right view opens a dialog. The dialog is dismissed so that later dialog
        // lookups do not find it.
        Screens.tap(detail.getTitleBar().getRightView());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Routes are counted before subscribing, so the check below holds however many routes
        // other tests have added.
        int routes = PlatformStandIn.start().store().all("routes").size();
        View subscribe = detail.findViewById(R.id.btnSubscribe);
        Screens.tap(subscribe);
        // Once the route is subscribed, its layout hides and the button goes with it.
        Screens.waitFor("the route subscribed", () -> !detail.findViewById(R.id.layoutSubscribe).isShown());
        assertFalse(subscribe.isShown());
        assertEquals(routes + 1, PlatformStandIn.start().store().all("routes").size());

        TextView follow = detail.findViewById(R.id.btnFollow);
        // Only a change in the label is checked, so the test passes whichever follow state the
        // owner starts in.
        String before = follow.getText().toString();
        Screens.tap(follow);
        Screens.waitFor("the follow switched", () -> !before.equals(follow.getText().toString()));
    }

    @Test
    public void theNegotiatingStripShowsMyBargain() {
        ATCargoDetail detail = openFromHall(NEGOTIABLE);
        // The driver's open bargain is what makes the hall show its negotiating strip.
        bargain(detail);

        ATMain main = Screens.main();
        FragmentHomeFind hall = Screens.fragment(main, FragmentHomeFind.class);
        RecyclerView list = Screens.listView(hall);
        // The strip is there once the list holds more items than the cargo rows alone.
        Screens.waitFor("the strip", () -> list.getAdapter().getItemCount() > Screens.cargoRows(hall).getItemCount());
        // Row 0 is the first strip item, because the strip comes ahead of the cargo rows.
        Screens.clickRow(list, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ATCargoDetail.class.getName(), next.getComponent().getClassName());
        ATCargoDetail fromStrip = Screens.open(ATCargoDetail.class, next);
        Screens.waitFor("my bargain in the detail", () -> fromStrip.findViewById(R.id.layoutBargainIng).isShown());
        // Cancelling from the detail opened by the strip leaves no bargain behind for the other
        // tests.
        cancelBargain(fromStrip);
    }
}
