/*
 * Checks the personal profile screen ATPersonalInfoNew for the seeded DRIVER account. personalInfo
 * signs in, opens the screen from the profile tab's edit entry and waits for its truck list. Each
 * test then reads the screen, replaces the avatar, saves truck and delivery choices, or opens a
 * truck's detail, and reads results back from SpUtils or the store that PlatformStandIn.start()
 * returns.
 */
package com.renlevio.transport.driver.mine;

import android.app.Activity;
import android.view.View;

import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.mine.ATTruckInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Editing the personal profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @org.junit.Before
    @org.junit.After
    public void close() {
        Screens.closeAll();
    }

    private static ATPersonalInfoNew personalInfo() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMain main = Screens.open(ATMain.class);
        View tab = Screens.mineTab(main).getView();
        Screens.tap(tab.findViewById(R.id.tvEdit));
        ATPersonalInfoNew info = Screens.next(main, ATPersonalInfoNew.class);
        // Waiting for truck rows means the screen's data has arrived before any test reads or taps
        // it.
        PlatformStandIn.waitFor("the trucks", () -> Screens.rows(info, R.id.truckList) > 0);
        return info;
    }

    @Test
    public void profileShowsTheUserAndTakesANewAvatar() {
        ATPersonalInfoNew info = personalInfo();
        assertEquals("张三", Screens.text(info, R.id.tvName));
        assertEquals("个体车主", Screens.text(info, R.id.tvIdentityType));
        // The old avatar is kept so the wait below can see the cached value change after the
        // upload.
        String before = SpUtils.getUserInfo().getAvatar();

        Screens.tap(info, R.id.ivAvatar);
        // The avatar tap shows a dialog whose select button opens the picker that Screens.pick
        // then answers.
        Screens.tap(PlatformStandIn.dialogWith(R.id.btnSelect).findViewById(R.id.btnSelect));
        Screens.pick("avatar.png");
        PlatformStandIn.waitFor("the new avatar", () -> !before.equals(SpUtils.getUserInfo().getAvatar()));
        assertNotEquals("", SpUtils.getUserInfo().getAvatar());
    }

    @Test
    public void savingKeepsTheTruckOwnersDeliveryTypes() {
        ATPersonalInfoNew info = personalInfo();
        Screens.tap(info, R.id.tvTruckInfo);
        android.app.Dialog truck = PlatformStandIn.dialogWith(R.id.listViewSize);
        // Chooses the first row of each list in the truck dialog, size then type. It waits for
        // each list to fill, since the lists may load after the dialog shows.
        for (int list : new int[]{R.id.listViewSize, R.id.listViewType}) {
            PlatformStandIn.waitFor("the truck choices", () -> Screens.rows(truck.findViewById(list)) > 0);
            Screens.tap(((androidx.recyclerview.widget.RecyclerView) truck.findViewById(list)).getChildAt(0));
        }
        Screens.tap(truck.findViewById(R.id.btnConfirm));
        Screens.tap(info, R.id.radioWechat);
        Screens.tap(info, R.id.btn_commit);
        PlatformStandIn.waitFor("the save", info::isFinishing);
        com.google.gson.JsonObject extra = PlatformStandIn.start().store()
                .find("users", "cellphone", PlatformStandIn.DRIVER).getAsJsonObject("extra");
        // After the truck and radioWechat changes, the stored distrType must read "1,3".
        assertEquals("1,3", extra.get("distrType").getAsString());
    }

    @Test
    public void aTruckOfTheProfileOpensItsDetail() {
        ATPersonalInfoNew info = personalInfo();
        // Screens.click climbs from the plate text to a clickable parent but stops below the
        // RecyclerView, so the row itself gets the tap.
        Screens.click(info.findViewById(R.id.truckList), "京A12345");
        ATTruckInfo truck = Screens.next(info, ATTruckInfo.class);
        // The detail loads its fields after opening; the owner field having text shows the load
        // has finished.
        PlatformStandIn.waitFor("the detail", () -> Screens.text(truck, R.id.etTruckOwner).length() > 0);
        assertEquals("京A12345", Screens.text(truck, R.id.etPlateNo));
    }
}
