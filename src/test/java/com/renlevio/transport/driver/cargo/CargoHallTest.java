/*
 * Tests the hall fragment of the main screen. Each test waits for the seeded cargo, then uses the
 * tabs of the drop-down menu to choose a sort or to enter a minimum in the filter view, and reads
 * back the order of the cargo ids. The older filter panel is tested by adding it over the hall by
 * hand. ids turns the hall's cargo rows into their ids and is shared with the detail, follow and
 * history tests in this package.
 */
package com.renlevio.transport.driver.cargo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hjq.widget.view.dropdownmenu.DropDownMenu;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.FragmentHomeFilter;
import com.renlevio.transport.driver.ui.home.FragmentHomeFind;
import com.renlevio.transport.driver.widgets.HomeFilterView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The cargo hall: the list, its sort and filter menus. */
@RunWith(RobolectricTestRunner.class)
public class CargoHallTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void browseSortAndFilterTheHall() {
        ATMain main = Screens.main();
        FragmentHomeFind hall = Screens.fragment(main, FragmentHomeFind.class);
        // More than two cargo rows must be on offer, so that a new sort order can be seen.
        Screens.waitFor("the cargo on offer", () -> ids(hall).size() > 2);

        // The first child of the DropDownMenu is its tab row. Tab 3 opens the sort options and tab
        // 4 the filter view, as the steps below use them.
        ViewGroup tabs = (ViewGroup) ((DropDownMenu) hall.requireView().findViewById(R.id.dropdownMenu)).getChildAt(0);
        Screens.tap(tabs.getChildAt(3));
        Screens.click(hall.requireView(), "最新发布");
        // Newest first puts cargo 1005 at the head of the list.
        Screens.waitFor("the newest first", () -> ids(hall).get(0) == 1005);
        // The chosen sort's label replaces the tab title.
        assertEquals("最新发布", Screens.text(tabs, "最新发布").getText().toString());

        Screens.tap(tabs.getChildAt(4));
        View filter = Screens.view(hall.requireView(), HomeFilterView.class);
        ((EditText) filter.findViewById(R.id.inputMin)).setText("20");
        // Confirming the filter with a minimum of 20 leaves two cargo rows, 1004 and then 1001.
        Screens.tap(filter.findViewById(R.id.btnConfirm));
        Screens.waitFor("cargo of 20 and more", () -> ids(hall).size() == 2);
        assertEquals(List.of(1004, 1001), ids(hall));
    }

    @Test
    public void aFilterNothingMatchesShowsTheEmptyHint() {
        ATMain main = Screens.main();
        FragmentHomeFind hall = Screens.fragment(main, FragmentHomeFind.class);
        Screens.waitFor("the cargo on offer", () -> !ids(hall).isEmpty());
        ViewGroup tabs = (ViewGroup) ((DropDownMenu) hall.requireView().findViewById(R.id.dropdownMenu)).getChildAt(0);
        Screens.tap(tabs.getChildAt(4));
        View filter = Screens.view(hall.requireView(), HomeFilterView.class);
        ((EditText) filter.findViewById(R.id.inputMin)).setText("1000");
        Screens.tap(filter.findViewById(R.id.btnConfirm));
        // A minimum of 1000 matches no cargo, so the rows empty out and the hall shows its empty
        // hint.
        Screens.waitFor("no cargo", () -> ids(hall).isEmpty());
        Screens.waitFor("the empty hint", () -> Screens.text(hall.requireView(), "暂无更多货源~") != null);
    }

    /** The older filter panel, hosted over the hall: its confirm reloads the hall. */
    @Test
    public void theOlderFilterPanelReloadsTheHall() {
        ATMain main = Screens.main();
        FragmentHomeFind hall = Screens.fragment(main, FragmentHomeFind.class);
        Screens.waitFor("the cargo on offer", () -> !ids(hall).isEmpty());
        FragmentHomeFilter filter = new FragmentHomeFilter();
        // commitNow adds the panel straight away, so its view can be looked up on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, filter).commitNow();
        // The hall's rows are cleared, so the wait below can only pass after the panel's confirm
        // has reloaded them.
        Screens.cargoRows(hall).setNewInstance(new ArrayList<>());
        View confirm = filter.requireView().findViewById(R.id.btnConfirm);
        // Waits for the confirm button to be laid out, because tap checks that a view is shown
        // before clicking it.
        Screens.waitFor("the panel laid out", confirm::isLaidOut);

        Screens.tap(confirm);
        Screens.waitFor("the hall reloaded", () -> !ids(hall).isEmpty());
    }

    /**
     * Ids come back in adapter order, and the list is empty when there are no rows. The cast
     * throws if a row is not a CargoListBean.
     */
    static List<Integer> ids(FragmentHomeFind find) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : Screens.cargoRows(find).getData()) {
            ids.add(((CargoListBean) row).getId());
        }
        return ids;
    }
}
