/*
 * Tests the call button on hall rows and the browsing history. Before each test the driver is
 * signed in, the hall is opened and the test waits for cargo 1007 to be listed. tapCall finds a
 * cargo's list row by adding the negotiating strip's size to the cargo's index, scrolls it into
 * view and taps its call button. One cargo starts a dial intent and cargo 1002 opens its detail
 * instead. The history test opens a detail to record a browse, then checks that the history screen
 * shows the stored time and status and opens the detail again.
 */
package com.renlevio.transport.driver.cargo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.ATBrowserHistory;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.FragmentHome;
import com.renlevio.transport.driver.ui.home.FragmentHomeFind;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browsing history, and calling a cargo owner from a hall row. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndCallTest {

    /**
     * main and hall are set again for each test in openHall.
     */
    private ATMain main;
    private FragmentHomeFind hall;

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void openHall() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        Screens.waitFor("the user", () -> !SpUtils.getUserInfo().isEmptyUser());
        main = Screens.main();
        hall = Screens.fragment(main, FragmentHomeFind.class);
        // The call test taps cargo 1007, so the hall must have listed it.
        Screens.waitFor("the hall", () -> CargoHallTest.ids(hall).contains(1007));
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private void tapCall(int cargoId) {
        RecyclerView list = Screens.listView(hall);
        // Same offset as in CargoDetailTest. For example, with 6 list items and 5 cargo rows, a
        // cargo at index 3 sits at list row 4.
        int row = list.getAdapter().getItemCount() - Screens.cargoRows(hall).getItemCount() + CargoHallTest.ids(hall).indexOf(cargoId);
        Screens.idle();
        // Scrolling brings the row into view, and the idle after it lays the row out so that its
        // view holder exists.
        list.scrollToPosition(row);
        Screens.idle();
        Screens.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnCall));
    }

    @Test
    public void callTheOwnerFromARow() {
        tapCall(1007);
        Intent dial = shadowOf(main).getNextStartedActivity();
        // A call only opens the dialer and does not place the call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent's data carries the owner's number as a tel: URI.
        assertEquals("tel:13900000102", dial.getData().toString());
    }

    @Test
    public void aRewardCargoRowOpensItsDetailInsteadOfCalling() {
        // For cargo 1002 the call button sends the driver to the detail rather than the dialer.
        tapCall(1002);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ATCargoDetail.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myBrowsingHistory() {
        // A bean holding only the id is enough, because the detail loads the rest and shows the
        // owner.
        CargoListBean seen = GsonHelper.fromJson("{\"id\":1003}", CargoListBean.class);
        ATCargoDetail detail = Screens.open(ATCargoDetail.class, ATCargoDetail.start(RuntimeEnvironment.getApplication(), seen));
        Screens.waitFor("the detail", () -> Screens.text(detail.getWindow().getDecorView(), "赵丽") != null);

        // The history button is on FragmentHome, the page that hosts the hall.
        Screens.tap(Screens.fragment(main, FragmentHome.class).requireView().findViewById(R.id.btnHistory));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ATBrowserHistory.class.getName(), next.getComponent().getClassName());
        ATBrowserHistory history = Screens.open(ATBrowserHistory.class, next);
        Screens.waitFor("the history", () -> Screens.dataRows(history.getWindow().getDecorView()) > 0);
        // Idling before reading row 0 makes sure the row is laid out.
        RecyclerView list = Screens.view(history.getWindow().getDecorView(), RecyclerView.class);
        Screens.idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Finds the stored browse record of user 1 for cargo 1003. get() throws if there is none,
        // which fails the test.
        String browsed = PlatformStandIn.start().store().all("cargoBrowse").stream().filter(b -> "1".equals(b.get("userId").getAsString())
                && "1003".equals(b.get("cargoId").getAsString())).findFirst().get().get("time").getAsString();
        // The date view shows the stored time followed by a label.
        assertEquals(browsed + " 浏览", ((TextView) row.findViewById(R.id.tvBrowserDate)).getText().toString());
        assertEquals("待接单", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        Screens.clickRow(list, 0);
        // A history row opens the cargo's detail.
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(ATCargoDetail.class.getName(), again.getComponent().getClassName());
    }
}
