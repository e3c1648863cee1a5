/*
 * Exercises the legal-aid entries reached from the service home's lawList. Each form is first
 * submitted empty so the first validation toast can be checked, then filled in and submitted, and
 * the filing is read back from the platform's lawForms collection. openLegalTile is the shared
 * entry point: it opens the service home, finds the tile by its mark through
 * ServiceHomeTest.position, taps it and returns the next activity of the expected type. The last
 * two tests check forms that refuse an empty submit by staying open.
 */
package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.law.ATAccidentProtection;
import com.renlevio.transport.driver.service.law.ATBusinessDoctor;
import com.renlevio.transport.driver.service.law.ATDrivingLicense;
import com.renlevio.transport.driver.service.law.ATLawJoin;
import com.renlevio.transport.driver.service.law.DrunkenDrivingConsultingActivity;
import com.renlevio.transport.driver.service.law.LawActivistHomeActivity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The legal-aid tiles of the service home and their forms (the accident claim filed in full). */
@RunWith(RobolectricTestRunner.class)
public class LegalAidTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    /**
     * The caller passes the tile's mark and the screen class it expects. The home fragment's
     * context is cast to Activity so ServiceScreens.next can resolve the screen it launched.
     */
    private static <T extends Activity> T openLegalTile(String mark, Class<T> type) {
        View home = ServiceScreens.openServiceHome().getView();
        RecyclerView law = home.findViewById(R.id.lawList);
        ServiceScreens.tapRow(law, ServiceHomeTest.position(law, mark));
        return ServiceScreens.next((Activity) home.getContext(), type);
    }

    @Test
    public void drunkDrivingConsultationIsFiled() {
        DrunkenDrivingConsultingActivity form = openLegalTile("ZJZX", DrunkenDrivingConsultingActivity.class);
        // Submitting the untouched form must stop at the date check, which shows as the latest
        // toast.
        ServiceScreens.tap(form.findViewById(R.id.btnConfirm));
        assertEquals("请选择处罚时间", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.inputDate)).setText("2024-05-01");
        ((TextView) form.findViewById(R.id.inputName)).setText("张三");
        ((TextView) form.findViewById(R.id.inputMobile)).setText("1380000");
        // A seven-digit mobile number gets past the date and name checks but fails the mobile
        // format check, so the toast text changes.
        ServiceScreens.tap(form.findViewById(R.id.btnConfirm));
        assertEquals("请正确输入手机号码!", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.inputMobile)).setText("13900000084");
        // radio3 is the choice that the stored filing later reports as appeal "3".
        ServiceScreens.tap(form.findViewById(R.id.radio3));
        ServiceScreens.tap(form.findViewById(R.id.btnConfirm));
        // The activity finishing marks a successful submit, and the store is searched only after
        // that.
        PlatformStandIn.waitFor("the filing", form::isFinishing);
        // The filing is found by its mobile number anywhere in the serialised JSON, and the first
        // match is taken. get() throws if nothing matches, which fails the test.
        JsonObject filed = PlatformStandIn.start().store().all("lawForms").stream()
                .filter(f -> f.toString().contains("13900000084")).findFirst().get();
        assertEquals("consulting", filed.get("form").getAsString());
        assertEquals("3", filed.get("appeal").getAsString());
    }

    @Test
    public void accidentClaimIsFiled() {
        ATAccidentProtection form = openLegalTile("SGZX", ATAccidentProtection.class);
        ServiceScreens.tap(form.findViewById(R.id.btnConfirm));
        assertEquals("请选择事发地点", ShadowToast.getTextOfLatestToast());

        // The city picker is opened from inputCity, and pickPlace(3, 0, 0) chooses by index. The
        // stored accidentArea 历下区 is what those indexes must resolve to.
        ServiceScreens.tap(form.findViewById(R.id.inputCity));
        ServiceScreens.pickPlace(3, 0, 0);
        ((TextView) form.findViewById(R.id.inputAddress)).setText("经十路88号");
        // One choice from each of these groups is tapped, so the next submit gets past every
        // earlier check and stops at the diagnosis materials toast asserted below.
        for (int id : new int[]{R.id.radioCar, R.id.box11, R.id.box21, R.id.radioHospitalNo}) {
            ServiceScreens.tap(form.findViewById(id));
        }
        ServiceScreens.tap(form.findViewById(R.id.btnConfirm));
        assertEquals("请选择诊断材料", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(form.findViewById(R.id.box31));
        ((TextView) form.findViewById(R.id.inputRemark)).setText("追尾事故索赔83");
        ServiceScreens.tap(form.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the filing", form::isFinishing);
        // reduce((a, b) -> b) keeps the last matching filing in store order, unlike the
        // first-match lookup in the drunk-driving test.
        JsonObject filed = PlatformStandIn.start().store().all("lawForms").stream()
                .filter(f -> f.toString().contains("追尾事故索赔83")).reduce((a, b) -> b).get();
        assertEquals("accident", filed.get("form").getAsString());
        assertEquals("历下区", filed.get("accidentArea").getAsString());
        assertEquals("2", filed.get("accidentBoth").getAsString());
    }

    @Test
    public void otherRightsMenuOpensEachForm() {
        LawActivistHomeActivity menu = openLegalTile("OTHERLOW", LawActivistHomeActivity.class);
        RecyclerView rows = ServiceScreens.find(menu.getWindow().getDecorView(), RecyclerView.class);
        // The menu must list exactly five rows. Row 4, the last one, opens ATBusinessDoctor.
        assertEquals(5, rows.getAdapter().getItemCount());
        ServiceScreens.tapRow(rows, 4);
        ATBusinessDoctor adviser = ServiceScreens.next(menu, ATBusinessDoctor.class);
        ServiceScreens.tap(adviser.findViewById(R.id.btnConfirm));
        // An empty submit must leave the adviser form open. No toast text is checked here.
        assertFalse(adviser.isFinishing());
    }

    @Test
    public void formsOutsideTheMenuRefuseAnEmptySubmit() {
        // These screens are built directly with Robolectric rather than reached through a tile, so
        // no service-home navigation is involved.
        ATDrivingLicense licence = Robolectric.buildActivity(ATDrivingLicense.class).setup().visible().get();
        ServiceScreens.tap(licence.findViewById(R.id.btnConfirm));
        assertFalse(licence.isFinishing());
        ATLawJoin join = Robolectric.buildActivity(ATLawJoin.class).setup().visible().get();
        ServiceScreens.tap(join.findViewById(R.id.btnConfirm));
        assertFalse(join.isFinishing());
        // After both refused submits, no stored form may have the form value allianceBusiness.
        assertTrue(PlatformStandIn.start().store().all("lawForms").stream().noneMatch(f -> "allianceBusiness".equals(f.get("form").getAsString())));
    }
}
