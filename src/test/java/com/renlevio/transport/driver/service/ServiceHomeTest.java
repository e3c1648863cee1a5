/*
 * Tests the service home shown in ATMain's first tab, opened with ServiceScreens.openServiceHome
 * after a driver signs in. Tiles are located by serviceMark through position. Taps that open web
 * pages are checked through browserUrl, which reads the url extra of the started BrowserActivity.
 * filled searches a screen for a list that has loaded data. The last test calls CommSerAdapter's
 * static entry points directly with a tile built from JSON.
 */
package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.adapter.CommSerAdapter;
import com.renlevio.transport.driver.service.entity.ServiceItem;
import com.renlevio.transport.driver.service.other.ATTaskProductList;
import com.renlevio.transport.driver.service.other.ATThirdService;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service home in ATMain's first tab, its web services and third-party products. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHomeTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void homeShowsBannersTilesAndSections() {
        View home = ServiceScreens.openServiceHome().getView();
        // The lists are checked at once because openServiceHome already waited for the top list to
        // fill. Only the banner count is waited for.
        assertEquals(8, list(home, R.id.topList).getAdapter().getItemCount());
        assertEquals(4, list(home, R.id.lawList).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutLoan).getVisibility());
        assertEquals("车主贷款", ((TextView) home.findViewById(R.id.tvLoan)).getText().toString());
        assertEquals(2, list(home, R.id.welfareList).getAdapter().getItemCount());
        assertEquals(2, list(home, R.id.otherList).getAdapter().getItemCount());
        PlatformStandIn.waitFor("the banners", () -> ((Banner<?, ?>) home.findViewById(R.id.banner)).getRealCount() == 3);
    }

    @Test
    public void webServicesOpenInTheBrowser() {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView top = list(home, R.id.topList);

        ServiceScreens.tapRow(top, position(top, "ETC"));
        // The ETC page gets the signed-in driver's phone as a query parameter; the oil and mall
        // addresses end without one.
        assertTrue(browserUrl().endsWith("h5/etc?phone=" + PlatformStandIn.DRIVER));
        ServiceScreens.tapRow(top, position(top, "JY"));
        assertTrue(browserUrl().endsWith("h5/oil"));
        ServiceScreens.tapRow(top, position(top, "SC"));
        assertTrue(browserUrl().endsWith("h5/mall"));
    }

    @Test
    public void thirdPartyProductsOpenTheirPages() {
        View home = ServiceScreens.openServiceHome().getView();
        // The loan layout opens ATThirdService, whose list holds 2 products. Row 1 opens product
        // 22's page in the browser.
        ServiceScreens.tap(home.findViewById(R.id.layoutLoan));
        ATThirdService loans = ServiceScreens.next((Activity) home.getContext(), ATThirdService.class);
        RecyclerView rows = list(loans.getWindow().getDecorView(), R.id.listView);
        assertEquals(2, rows.getAdapter().getItemCount());
        ServiceScreens.tapRow(rows, 1);
        assertTrue(browserUrl().endsWith("h5/product/22"));

        RecyclerView top = list(home, R.id.topList);
        // The SJBX tile opens ATTaskProductList instead of the browser. The test waits until any
        // shown list on that screen has data.
        ServiceScreens.tapRow(top, position(top, "SJBX"));
        ATTaskProductList insurance = ServiceScreens.next((Activity) home.getContext(), ATTaskProductList.class);
        PlatformStandIn.waitFor("the insurance products", () -> filled(insurance.getWindow().getDecorView()) != null);
    }

    @Test
    public void aTileWithNeitherLinkNorProductsOpensNothing() {
        HomeService home = ServiceScreens.openServiceHome();
        // Gson builds a tile with skip type 10 and mark X, with no link or product fields set.
        ServiceItem bare = new Gson().fromJson("{\"serviceSkipType\":10,\"serviceMark\":\"X\",\"serviceTitle\":\"x\"}", ServiceItem.class);
        CommSerAdapter.onItemClick(home, bare);
        // An unknown mark must start nothing either.
        CommSerAdapter.startWithMark(home, "UNKNOWN");
        ServiceScreens.idle();
        // Idle runs any posted work first, so a delayed start would still be caught here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    static int position(RecyclerView list, String mark) {
        // The cast to a BaseQuickAdapter of ServiceItem is unchecked, so a different adapter fails
        // only when its data is read.
        BaseQuickAdapter<ServiceItem, ?> adapter = (BaseQuickAdapter<ServiceItem, ?>) list.getAdapter();
        // Linear search for the first row whose serviceMark equals mark. No match fails the test
        // with the mark in the message.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (mark.equals(adapter.getData().get(i).getServiceMark())) {
                return i;
            }
        }
        throw new AssertionError("no tile " + mark);
    }

    /** Waits for the browser to be started and returns the address it was given. */
    static String browserUrl() {
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, and the wait stops at the
        // first non-null one. So any other screen started before the browser fails the class name
        // check.
        PlatformStandIn.waitFor("the browser", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(BrowserActivity.class.getName(), started[0].getComponent().getClassName());
        // Returns the url extra; callers check only how it ends.
        return started[0].getStringExtra("url");
    }

    static RecyclerView filled(View view) {
        // Matches a shown RecyclerView whose quick adapter has data; other adapters and empty
        // lists are passed over.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData().isEmpty()) {
            return (RecyclerView) view;
        }
        // Otherwise searches the children depth first and returns the first match, or null when
        // none is found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filled(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
