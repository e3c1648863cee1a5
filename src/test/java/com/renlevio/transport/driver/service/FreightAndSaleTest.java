/*
 * Drives two service screens through Robolectric: the freight rate query, reached from ATMain by a
 * deep link and shared from its result, and the truck-for-sale form with its checks and photo
 * upload. Each test starts signed in through ServiceScreens.signIn, and the ServiceScreens helpers
 * do the tapping, place picking, wheel confirming and the lookup of the next started screen. The
 * first two tests submit each form while a field is still missing and check the toast naming it.
 * Outcomes are read from the screen, the clipboard or the truckSales records in PlatformStandIn's
 * store.
 */
package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.config.AppConfig;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The freight rate query from ATMain's link and its sharing, and the truck-for-sale form. */
@RunWith(RobolectricTestRunner.class)
public class FreightAndSaleTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        // Every test uses the same signed-in account, whose own truck size and type the freight
        // query preselects.
        ServiceScreens.signIn();
    }

    @Test
    public void freightRateIsQueriedAndShared() {
        // The link's ac=FreightSee query makes ATMain start ATFreightRate, which next() returns as
        // a running screen.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ATMain.class).setData(Uri.parse("renlevio://main?ac=FreightSee"));
        ATMain main = Robolectric.buildActivity(ATMain.class, link).setup().visible().get();
        // idle lets ATMain handle the link before its started screen is looked up.
        ServiceScreens.idle();
        ATFreightRate rate = ServiceScreens.next(main, ATFreightRate.class);
        // An empty form is refused at its first check, the start place.
        ServiceScreens.tap(rate.findViewById(R.id.button));
        assertEquals("请选择起始地", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(rate.findViewById(R.id.tvStartAddress));
        // The pickPlace arguments choose picker entries; these choices give the start and end
        // shown in the result below.
        ServiceScreens.pickPlace(0, 0, 0);
        ServiceScreens.tap(rate.findViewById(R.id.tvEndAddress));
        ServiceScreens.pickPlace(1, 0, 0);
        ServiceScreens.tap(rate.findViewById(R.id.button));
        assertEquals("请选择车型车长", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(rate.findViewById(R.id.tvTruckType));
        Dialog truck = PlatformStandIn.dialogWith(R.id.listViewSize);
        RecyclerView sizes = truck.findViewById(R.id.listViewSize);
        RecyclerView types = truck.findViewById(R.id.listViewType);
        // Both lists of the truck dialog are waited on until they have rows, before confirming.
        ServiceScreens.waitSomeRows(sizes);
        ServiceScreens.waitSomeRows(types);
        // The driver's own truck size and type (13, 高栏) are already picked.
        ServiceScreens.tap(truck.findViewById(R.id.btnConfirm));
        // Size and type are shown joined by ｜.
        assertEquals("13米｜高栏", ((TextView) rate.findViewById(R.id.tvTruckType)).getText().toString());
        ServiceScreens.tap(rate.findViewById(R.id.button));
        View result = rate.findViewById(R.id.layout);
        // The result layout stays hidden until the rate has loaded.
        PlatformStandIn.waitFor("the rate", () -> result.getVisibility() == View.VISIBLE);
        assertEquals("北京 朝阳区", ((TextView) result.findViewById(R.id.tvStartAddress)).getText().toString());
        assertEquals("上海 浦东新区", ((TextView) result.findViewById(R.id.tvEndAddress)).getText().toString());
        assertEquals("6500.00", ((TextView) result.findViewById(R.id.tvPrice1)).getText().toString());

        ServiceScreens.tap(result.findViewById(R.id.bottomLayout));
        RecyclerView targets = PlatformStandIn.dialogWith(R.id.rv_share_list).findViewById(R.id.rv_share_list);
        // The first share target closes the share dialog, checked by no showing dialog still
        // holding the share list.
        ServiceScreens.tapRow(targets, 0);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.rv_share_list) != null));
        // The dialog is opened again for the fifth target, at index 4, which copies the share URL
        // to the clipboard.
        ServiceScreens.tap(result.findViewById(R.id.bottomLayout));
        targets = PlatformStandIn.dialogWith(R.id.rv_share_list).findViewById(R.id.rv_share_list);
        ServiceScreens.tapRow(targets, 4);
        ClipboardManager clip = rate.getSystemService(ClipboardManager.class);
        assertEquals(AppConfig.FREIGHT_RATE_SHARE_URL, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void truckIsOfferedForSale() throws Exception {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView top = home.findViewById(R.id.topList);
        // The sale form is reached from the service home's top list through the row that position
        // finds for WYMC.
        ServiceScreens.tapRow(top, ServiceHomeTest.position(top, "WYMC"));
        ATSellTruck sale = ServiceScreens.next((Activity) home.getContext(), ATSellTruck.class);
        ServiceScreens.tap(sale.findViewById(R.id.btnConfirm));
        // An empty form is refused first for its brand.
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(sale.findViewById(R.id.tvBrand));
        // The drawer slides in as it is drawn (the host draws no frames on its own).
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        PlatformStandIn.waitFor("the brand drawer", () -> {
            sale.getWindow().getDecorView().draw(frame);
            return ((androidx.drawerlayout.widget.DrawerLayout) sale.findViewById(R.id.drawerLayout)).isDrawerOpen(android.view.Gravity.END);
        });
        // The brand list is the first RecyclerView inside listView; it is waited on until it has
        // items.
        RecyclerView brands = ServiceScreens.find(sale.findViewById(R.id.listView), RecyclerView.class);
        PlatformStandIn.waitFor("the brands", () -> brands.getAdapter().getItemCount() > 0);
        ServiceScreens.tap(ServiceScreens.withText(brands, "解放"));
        assertEquals("解放", ((TextView) sale.findViewById(R.id.tvBrand)).getText().toString());
        ServiceScreens.tap(sale.findViewById(R.id.tvEmissionStandard));
        // Each picker here is confirmed through the dialog holding the given wheel, without the
        // test turning the wheel.
        ServiceScreens.confirm(R.id.wheelLayout);
        ServiceScreens.tap(sale.findViewById(R.id.tvPlateType));
        ServiceScreens.confirm(R.id.wheelLayout);
        ServiceScreens.tap(sale.findViewById(R.id.tvAddress));
        ServiceScreens.pickPlace(2, 1);
        ServiceScreens.tap(sale.findViewById(R.id.tvDate));
        ServiceScreens.confirm(R.id.dateWheelLayout);
        ServiceScreens.tap(sale.findViewById(R.id.btnConfirm));
        // With the first group filled, the next refusal is for the yes/no question that radioYes
        // answers.
        assertEquals("请选择是否能提档", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(sale.findViewById(R.id.radioYes));
        ((TextView) sale.findViewById(R.id.tvTruckSize)).setText("13");
        ServiceScreens.tap(sale.findViewById(R.id.tvTruckType));
        ServiceScreens.confirm(R.id.wheelLayout);
        ServiceScreens.tap(sale.findViewById(R.id.tvTruckInsurance));
        ServiceScreens.confirm(R.id.wheelLayout);
        ((TextView) sale.findViewById(R.id.tvMileage)).setText("30");
        ((TextView) sale.findViewById(R.id.tvPower)).setText("460");
        ServiceScreens.tap(sale.findViewById(R.id.btnConfirm));
        // Every other field is filled now, so only the photo is missing.
        assertEquals("请上传车辆照片", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(sale.findViewById(R.id.imageView));
        ServiceScreens.pickPicture();
        ServiceScreens.tap(sale.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the sale", sale::isFinishing);
        // The store's truckSales are filtered by the city of the picked place, and reduce keeps
        // the last match in the store's order; get() fails the test if none matches.
        JsonObject offer = PlatformStandIn.start().store().all("truckSales").stream()
                .filter(o -> "深圳市".equals(o.get("cityName").getAsString())).reduce((a, b) -> b).get();
        // The brand is expected stored as the code JF rather than the tapped label, and the power
        // as typed.
        assertEquals("JF", offer.get("brand").getAsString());
        assertEquals("0", offer.get("upgrade").getAsString());
        assertEquals("460", offer.get("horsepower").getAsString());
    }

    @Test
    public void aPhotoThatFailsToUploadIsToldAndTheFormStaysOpen() throws Exception {
        // The form is opened directly, without going through the service home.
        ATSellTruck sale = Robolectric.buildActivity(ATSellTruck.class).setup().visible().get();
        ServiceScreens.tap(sale.findViewById(R.id.tvBrand));
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        PlatformStandIn.waitFor("the brand drawer", () -> {
            sale.getWindow().getDecorView().draw(frame);
            return ((androidx.drawerlayout.widget.DrawerLayout) sale.findViewById(R.id.drawerLayout)).isDrawerOpen(android.view.Gravity.END);
        });
        RecyclerView brands = ServiceScreens.find(sale.findViewById(R.id.listView), RecyclerView.class);
        PlatformStandIn.waitFor("the brands", () -> brands.getAdapter().getItemCount() > 0);
        ServiceScreens.tap(ServiceScreens.withText(brands, "解放"));
        // Each pair is a field to tap and the wheel dialog to confirm after it; the order differs
        // from the previous test, but the same fields get filled.
        for (int[] pick : new int[][]{{R.id.tvEmissionStandard, R.id.wheelLayout}, {R.id.tvPlateType, R.id.wheelLayout},
                {R.id.tvDate, R.id.dateWheelLayout}, {R.id.tvTruckType, R.id.wheelLayout}, {R.id.tvTruckInsurance, R.id.wheelLayout}}) {
            ServiceScreens.tap(sale.findViewById(pick[0]));
            ServiceScreens.confirm(pick[1]);
        }
        ServiceScreens.tap(sale.findViewById(R.id.tvAddress));
        ServiceScreens.pickPlace(2, 1);
        ServiceScreens.tap(sale.findViewById(R.id.radioYes));
        ((TextView) sale.findViewById(R.id.tvTruckSize)).setText("13");
        ((TextView) sale.findViewById(R.id.tvMileage)).setText("30");
        ((TextView) sale.findViewById(R.id.tvPower)).setText("460");
        ServiceScreens.tap(sale.findViewById(R.id.imageView));
        ServiceScreens.pickPicture();
        // The photo is gone by the time it is sent, so its upload fails.
        assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "service-pick.png").delete());
        // The toast count is taken before confirming, so any later toast counts, whatever its
        // text.
        int shown = ShadowToast.shownToastCount();
        ServiceScreens.tap(sale.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the upload failure", () -> ShadowToast.shownToastCount() > shown);
        // After the failed upload the form stays open.
        assertFalse(sale.isFinishing());
    }
}
