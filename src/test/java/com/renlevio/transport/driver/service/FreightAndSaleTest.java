package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.service.selltruck.ATSellTruck;
import com.renlevio.transport.driver.ui.ATMain;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J87 and J88: the freight rate query from ATMain's link, and the truck-for-sale form. */
@RunWith(RobolectricTestRunner.class)
public class FreightAndSaleTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void freightRateNeedsAStartPlace() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ATMain.class).setData(Uri.parse("renlevio://main?ac=FreightSee"));
        ATMain main = Robolectric.buildActivity(ATMain.class, link).setup().get();
        ServiceScreens.idle();
        ATFreightRate rate = ServiceScreens.next(main, ATFreightRate.class);
        ServiceScreens.tap(rate.findViewById(R.id.button));
        assertEquals("请选择起始地", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rate.findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void truckSaleFormAsksForTheBrand() {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView top = home.findViewById(R.id.topList);
        ServiceScreens.tapRow(top, ServiceHomeTest.position(top, "WYMC"));
        ATSellTruck sale = ServiceScreens.next((Activity) home.getContext(), ATSellTruck.class);
        ServiceScreens.tap(sale.findViewById(R.id.btnConfirm));
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
        assertFalse(sale.isFinishing());
    }
}
