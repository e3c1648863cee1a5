/*
 * Opens two tiles from the service home's topList by their marks. FJFW leads to ATNearByMain,
 * whose four kinds each open an ATNearBy search. TXZBL leads to ATPassport, where a province and
 * then a city are picked in the CityView. The pass test expects the office details to replace the
 * empty state once a city is chosen.
 */
package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.nearby.ATNearBy;
import com.renlevio.transport.driver.service.nearby.ATNearByMain;
import com.renlevio.transport.driver.service.passport.ATPassport;
import com.renlevio.transport.driver.service.passport.CityView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Nearby places (the map search stand-in finds nothing) and the pass office by city. */
@RunWith(RobolectricTestRunner.class)
public class NearbyAndPassTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void nearbyBanksOpenAnEmptySearch() {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView top = home.findViewById(R.id.topList);
        ServiceScreens.tapRow(top, ServiceHomeTest.position(top, "FJFW"));
        ATNearByMain main = ServiceScreens.next((Activity) home.getContext(), ATNearByMain.class);
        RecyclerView kinds = main.findViewById(R.id.listView);
        // Exactly four kinds are expected, and row 0 opens the search titled 附近银行.
        assertEquals(4, kinds.getAdapter().getItemCount());
        ServiceScreens.tapRow(kinds, 0);
        ATNearBy banks = ServiceScreens.next(main, ATNearBy.class);
        ServiceScreens.idle();
        assertEquals("附近银行", banks.getTitle().toString());
        // A null from ServiceHomeTest.filled means no list with rows was found anywhere in the
        // window.
        assertTrue(ServiceHomeTest.filled(banks.getWindow().getDecorView()) == null);
    }

    @Test
    public void passOfficeShowsForThePickedCity() {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView top = home.findViewById(R.id.topList);
        ServiceScreens.tapRow(top, ServiceHomeTest.position(top, "TXZBL"));
        ATPassport pass = ServiceScreens.next((Activity) home.getContext(), ATPassport.class);

        CityView cities = pass.findViewById(R.id.cityView);
        // The picker may already be showing when the screen opens, so tvCity is tapped only when
        // it is hidden.
        if (cities.getVisibility() != View.VISIBLE) {
            ServiceScreens.tap(pass.findViewById(R.id.tvCity));
        }
        RecyclerView provinces = cities.findViewById(R.id.provinceList);
        // More than one province is awaited because row 1 is tapped next.
        PlatformStandIn.waitFor("the provinces", () -> provinces.getAdapter().getItemCount() > 1);
        ServiceScreens.tapRow(provinces, 1); // 上海市
        RecyclerView cityList = cities.findViewById(R.id.cityList);
        // Waiting for at least one city keeps tapRow(cityList, 0) from running on an empty list.
        PlatformStandIn.waitFor("the cities", () -> cityList.getAdapter().getItemCount() > 0);
        ServiceScreens.tapRow(cityList, 0);
        // layoutEmpty going GONE marks the arrival of the office result. The assertions then
        // require the live view to show 上海交警 while tvEmpty and webSiteView stay hidden.
        PlatformStandIn.waitFor("the office", () -> pass.findViewById(R.id.layoutEmpty).getVisibility() == View.GONE);
        assertFalse(pass.findViewById(R.id.tvEmpty).isShown());
        assertEquals(View.VISIBLE, pass.findViewById(R.id.liveView).getVisibility());
        assertNotNull(ServiceScreens.withText(pass.findViewById(R.id.liveView), "上海交警"));
        assertEquals(View.GONE, pass.findViewById(R.id.webSiteView).getVisibility());
    }
}
