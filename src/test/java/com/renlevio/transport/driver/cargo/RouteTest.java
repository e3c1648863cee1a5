/*
 * Tests subscribed routes on the second tab of the home page. Before each test the driver is
 * signed in, the main screen is opened, the route tab is selected and the test waits for
 * FragmentRoute's list to fill. rowOf finds a route by its loading city name. The tests add a
 * route through CargoLogic, toggle the voice switch that is saved in preferences, delete a route
 * in edit mode, edit a route in ATAddRoute and open its cargo list, save a route for any truck,
 * and check that a new route needs its cities.
 */
package com.renlevio.transport.driver.cargo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.hjq.widget.view.SwitchButton;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.ATAddRoute;
import com.renlevio.transport.driver.ui.home.ATRouteCargoList;
import com.renlevio.transport.driver.ui.home.FragmentHome;
import com.renlevio.transport.driver.ui.home.FragmentRoute;
import com.renlevio.transport.driver.ui.home.FragmentRouteCargo;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribed routes: the route tab of the cargo page, adding and editing a route, a route's cargo. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private ATMain main;
    /**
     * Points at the fragment of the latest openRouteTab call, which switchVoiceAndDeleteARoute
     * makes a second time.
     */
    private FragmentRoute routes;

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Before
    public void openRouteTab() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        Screens.waitFor("the user", () -> !SpUtils.getUserInfo().isEmptyUser());
        main = Screens.main();
        FragmentHome home = Screens.fragment(main, FragmentHome.class);
        ((TabLayout) home.requireView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idles so that the route fragment is attached before fragment() looks for it.
        Screens.idle();
        routes = Screens.fragment(main, FragmentRoute.class);
        Screens.waitFor("the routes", () -> !rows().getData().isEmpty());
    }

    private BaseQuickAdapter<?, ?> rows() {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) routes.requireView().findViewById(R.id.listView)).getAdapter();
    }

    /**
     * Matches on the loading city's name and returns -1 when no row has it.
     */
    private int rowOf(String name) {
        for (int i = 0; i < rows().getData().size(); i++) {
            if (name.equals(((OftenRoute) rows().getData().get(i)).getSendNameA())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void switchVoiceAndDeleteARoute() {
        OftenRoute route = new OftenRoute();
        route.setSendCodeA("440000,440100");
        route.setSendNameA("广州市");
        route.setGatherCodeA("370000,370100");
        route.setGatherNameA("济南市");
        route.setIsOpen(1);
        AtomicBoolean added = new AtomicBoolean();
        // added becomes true only on a result with code 0. compareAndSet from false keeps the
        // first success from being undone.
        UiObserver observer = (action, obj, code) -> added.compareAndSet(false, code == 0);
        // The same tag is registered here and passed to multiAction below, so this observer
        // receives the result of this add.
        ObserverManager.getInstence().register(new int[]{0x77}, observer);
        CargoLogic.getInstance().addOftenRoute(BaseLogic.multiAction(0x77, Actions.Cargo.ACTION_ADD_OFTEN_ROUTE), route);
        Screens.waitFor("the route added", added::get);
        // Unregistered once done, so the observer no longer hears later actions.
        ObserverManager.getInstence().unregister(observer);
        // The route was added behind the open tab, so the tab is opened again to show it. The
        // extra main screen is closed along with the rest after the test.
        openRouteTab();
        Screens.waitFor("the new route listed", () -> rowOf("广州市") >= 0);

        SwitchButton voice = routes.requireView().findViewById(R.id.switchButton);
        // The preference is read with a default of false, and the two taps restore its value.
        boolean before = SpUtils.getBoolean("tts_notification_enable", false);
        Screens.tap(voice);
        Screens.waitFor("the voice switch saved", () -> SpUtils.getBoolean("tts_notification_enable", false) != before);
        Screens.tap(voice);
        Screens.waitFor("the voice switch back", () -> SpUtils.getBoolean("tts_notification_enable", false) == before);

        // In edit mode a row click selects the row, and delete removes it with no confirmation
        // step.
        Screens.tap(routes.requireView().findViewById(R.id.btnEdit));
        Screens.clickRow(routes.requireView().findViewById(R.id.listView), rowOf("广州市"));
        Screens.tap(routes.requireView().findViewById(R.id.btnDelete));
        Screens.waitFor("the route deleted", () -> rowOf("广州市") < 0);
    }

    @Test
    public void editARouteAndSeeItsCargo() {
        int row = rowOf("北京市北京市");
        RecyclerView list = routes.requireView().findViewById(R.id.listView);
        // Idles so that the row's view holder exists before its truck text is read.
        Screens.idle();
        assertEquals("13米 | 高栏", ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTruckInfo)).getText().toString());
        View edit = routes.requireView().findViewById(R.id.btnEdit);
        Screens.tap(edit);
        // Each row's own edit button shows only after the page's edit button has been tapped.
        Screens.waitFor("the edit buttons", () -> list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnEdit).isShown());
        Screens.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnEdit));
        Intent editing = shadowOf(main).getNextStartedActivity();
        assertEquals(ATAddRoute.class.getName(), editing.getComponent().getClassName());
        ATAddRoute add = Screens.open(ATAddRoute.class, editing);
        // Saving the route unchanged closes the screen.
        Screens.tap(add.findViewById(R.id.btnAdd));
        Screens.waitFor("the route saved", add::isFinishing);
        // Leaves edit mode, where a row click selects the row, so the click below opens the
        // route's cargo instead.
        Screens.tap(edit);

        // The route is read before the click so that its city name can be looked for on the cargo
        // screen.
        OftenRoute route = (OftenRoute) rows().getData().get(row);
        Screens.clickRow(list, row);
        Intent cargo = shadowOf(main).getNextStartedActivity();
        assertEquals(ATRouteCargoList.class.getName(), cargo.getComponent().getClassName());
        ATRouteCargoList routeCargo = Screens.open(ATRouteCargoList.class, cargo);
        // fragment() throws if the route's cargo fragment is missing, so this line acts as an
        // assertion.
        Screens.fragment(routeCargo, FragmentRouteCargo.class);
        assertNotNull(Screens.text(routeCargo.getWindow().getDecorView(), route.getSendNameA()));
    }

    @Test
    public void aRouteForAnyTruckIsSaved() {
        OftenRoute route = new OftenRoute();
        route.setSendCodeA("510000,510100");
        route.setSendNameA("成都市");
        route.setGatherCodeA("500000,500100");
        route.setGatherNameA("重庆市");
        route.setTruckSize("不限");
        route.setTruckType("不限");
        // The route has no stored counterpart, so saving it from the edit screen stores a new one.
        ATAddRoute add = Screens.open(ATAddRoute.class, ATAddRoute.edit(main, route));
        Screens.tap(add.findViewById(R.id.btnAdd));
        Screens.waitFor("the route saved", add::isFinishing);
        // The "any" truck size is saved as the same text.
        assertEquals("不限", PlatformStandIn.start().store().find("routes", "sendNameA", "成都市").get("truckSize").getAsString());
    }

    @Test
    public void aNewRouteNeedsItsCities() {
        Screens.tap(routes.requireView().findViewById(R.id.btnAdd));
        Intent add = shadowOf(main).getNextStartedActivity();
        ATAddRoute screen = Screens.open(ATAddRoute.class, add);
        View commit = screen.findViewById(R.id.btnAdd);
        // The route has no cities chosen yet.
        Screens.tap(commit);
        // Committing without a loading city only shows a toast and leaves the screen open.
        assertEquals("请选择装货城市", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
