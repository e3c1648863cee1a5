/*
 * Drives the identity screens through Robolectric. Each test signs in an account through
 * PlatformStandIn, then opens ATMain or a form directly. It taps through dialogs and forms with
 * the Screens helpers and checks toasts, the refetched user in SpUtils, or records in the store
 * that PlatformStandIn.start() returns. Screens.next opens each following screen from the intent
 * the previous one started, so a test walks the path a person would. close runs around every test,
 * so no screen or signed-in user carries over.
 */
package com.renlevio.transport.driver.mine;

import android.app.Dialog;

import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.auth.ATAuthInfo;
import com.renlevio.transport.driver.ui.auth.ATAuthStatus;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddContact;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Identity choice after the first login, authentication and the identity forms. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    /**
     * Runs both before and after each test, so even a test that fails midway leaves no open screen
     * or cached sign-in for the next one.
     */
    @org.junit.Before
    @org.junit.After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void firstLoginAsksForIdentityAndSex() {
        // A number signed in by SMS starts with identityStatus 0, as identityIsRequired checks.
        // The main screen then shows the identity dialog, found here by the driver row it holds.
        PlatformStandIn.signInBySms("13812000001");
        Screens.open(ATMain.class);
        Dialog dialog = PlatformStandIn.dialogWith(R.id.layoutDriver);
        assertTrue(dialog.isShowing());

        Screens.tap(dialog.findViewById(R.id.layoutDriver));
        Screens.tap(dialog.findViewById(R.id.btnFemale));
        Screens.tap(dialog.findViewById(R.id.button));
        // The save is not necessarily done when the tap returns, so the test waits for the dialog
        // to close before refetching the user.
        PlatformStandIn.waitFor("the dialog to close", () -> !dialog.isShowing());

        // refreshUser fetches the user again into SpUtils, so the asserts read what was stored
        // rather than what the dialog set locally.
        Screens.refreshUser();
        // The driver row is expected to be stored as identityStatus 3 and the female button as
        // gender "2".
        assertEquals(3, SpUtils.getUserInfo().getIdentityStatus());
        assertEquals("2", SpUtils.getUserInfo().getGender());
    }

    @Test
    public void identityIsRequired() {
        PlatformStandIn.signInBySms("13812000002");
        Screens.open(ATMain.class);
        Dialog dialog = PlatformStandIn.dialogWith(R.id.layoutDriver);
        // Confirming with no identity picked must toast, keep the dialog open and store nothing,
        // so identityStatus stays 0.
        Screens.tap(dialog.findViewById(R.id.button));

        assertEquals("请选择您的身份", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        Screens.refreshUser();
        assertEquals(0, SpUtils.getUserInfo().getIdentityStatus());
    }

    /** The main screen of a signed-in seeded account, with a tap on "edit" in the profile tab. */
    private static ATMain editProfile(String phone) {
        PlatformStandIn.signIn(phone);
        ATMain main = Screens.open(ATMain.class);
        View tab = Screens.mineTab(main).getView();
        // Where the edit tap leads depends on the seeded account, and each caller names the
        // expected screen in Screens.next. That call fails if the app started a different class.
        Screens.tap(tab.findViewById(R.id.tvEdit));
        return main;
    }

    @Test
    public void authenticationGoesByOcrAndStopsWhenNothingIsRecognised() {
        ATMain main = editProfile("13800000002");
        ATAuth auth = Screens.next(main, ATAuth.class);

        Screens.tap(auth, R.id.idCardFront);
        // photoTaken answers the camera intent started by the front-card tap with RESULT_OK and a
        // picture at its output path. The test then waits for the toast saying no ID card was
        // recognised.
        Screens.photoTaken(auth);
        PlatformStandIn.waitFor("the OCR answer", () -> "未能识别到身份证，请重新上传".equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(auth, R.id.etName, "李四");
        Screens.type(auth, R.id.etID, "110105199001011111");
        // Typing the name and ID by hand does not pass the check: confirm still asks for the front
        // of the card, so a failed recognition does not count as an upload.
        Screens.tap(auth, R.id.btnConfirm);
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authenticationInProgressContinuesInTheWebFlow() {
        ATMain main = editProfile("13800000006");
        // The auth page may start after the tap returns, so the test polls with
        // peekNextStartedActivity. Peeking leaves the intent queued for Screens.next to take.
        PlatformStandIn.waitFor("the auth page", () -> {
            Intent next = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
            return next != null && AppBrowserActivity.class.getName().equals(next.getComponent().getClassName());
        });
        AppBrowserActivity web = Screens.next(main, AppBrowserActivity.class);
        // The web flow's url extra must carry the account's phone number as its cellphone
        // parameter.
        assertTrue(web.getIntent().getStringExtra("url").contains("h5/auth?cellphone=13800000006"));
    }

    @Test
    public void truckOwnerCompletesTheIdentityInformation() {
        ATMain main = editProfile("13800000003");
        ATAddTruckOwnerInfo form = Screens.next(main, ATAddTruckOwnerInfo.class);
        // Committing the untouched form stops first at the missing emergency contact.
        Screens.tap(form, R.id.btn_commit);
        assertEquals("请添加紧急联系人", ShadowToast.getTextOfLatestToast());

        addContact(form);
        pickCity(form);
        ((android.widget.CompoundButton) form.findViewById(R.id.radioPlatform)).setChecked(true);
        Screens.type(form, R.id.tvAddress, "建国路2号");
        Screens.tap(form, R.id.btn_commit);
        assertSaved();
    }

    @Test
    public void companyCompletesTheIdentityInformation() {
        ATMain main = editProfile("13800000004");
        ATAddCompanyInfo form = Screens.next(main, ATAddCompanyInfo.class);
        addContact(form);
        // With a contact but no city, the company form stops at the city.
        Screens.tap(form, R.id.btn_commit);
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());

        pickCity(form);
        Screens.tap(form, R.id.radioSelf);
        Screens.tap(form, R.id.businessLicense);
        // Screens.pick answers the picker listener that the licence tap opened, handing it one png
        // from the app's cache.
        Screens.pick("licence.png");
        Screens.tap(form, R.id.btn_commit);
        assertSaved();
        // The stored record shows what was sent: the radioSelf choice as distrType "2" and the
        // licence as a non-empty cargoCert.
        com.google.gson.JsonObject extra = PlatformStandIn.start().store().find("users", "cellphone", "13800000004").getAsJsonObject("extra");
        assertEquals("2", extra.get("distrType").getAsString());
        assertTrue(extra.get("cargoCert").getAsString().length() > 0);
    }

    @Test
    public void driverCompletesTheIdentityInformation() {
        ATMain main = editProfile("13800000005");
        ATAddDriverInfo form = Screens.next(main, ATAddDriverInfo.class);
        addContact(form);
        // Driving years alone do not pass: the next check stops at the road types.
        Screens.type(form, R.id.tvDriverYears, "8");
        Screens.tap(form, R.id.btn_commit);
        assertEquals("请选择擅长路况", ShadowToast.getTextOfLatestToast());

        Screens.tap(form, R.id.tvTraffic);
        // The road-type dialog is found by its list; its first row is chosen and confirmed.
        Dialog roads = PlatformStandIn.dialogWith(R.id.rv_select_list);
        Screens.tap(((androidx.recyclerview.widget.RecyclerView) roads.findViewById(R.id.rv_select_list)).getChildAt(0));
        Screens.tap(roads.findViewById(R.id.btnConfirm));
        Screens.tap(form, R.id.radioLong);
        Screens.tap(form, R.id.btn_commit);
        // With road types and the long-distance radio set, the next missing answer is whether the
        // driver can work away from home.
        assertEquals("请选择能否外出工作", ShadowToast.getTextOfLatestToast());

        Screens.tap(form, R.id.radioOutYes);
        Screens.tap(form, R.id.radioTruckNo);
        pickCity(form);
        Screens.tap(form, R.id.btn_commit);
        assertSaved();
    }

    @Test
    public void aDriverWhoseInformationHasNoRoadTypesCanEditIt() {
        // Edits the account's stored record directly to give it finished driver information with
        // driverAge and working but no road types. refreshUser then caches that record before the
        // form opens.
        PlatformStandIn.signInBySms("13812000003");
        com.google.gson.JsonObject user = PlatformStandIn.start().store().find("users", "cellphone", "13812000003");
        user.addProperty("identityStatus", 3);
        user.addProperty("infoStatus", 1);
        com.google.gson.JsonObject extra = new com.google.gson.JsonObject();
        extra.addProperty("driverAge", "5");
        extra.addProperty("working", 1);
        user.add("extra", extra);
        Screens.refreshUser();
        ATAddDriverInfo form = Screens.open(ATAddDriverInfo.class);
        // Waits until the form has filled in the stored years, then settles the remaining work
        // before reading the radio.
        PlatformStandIn.waitFor("the stored information", () -> "5".equals(Screens.text(form, R.id.tvDriverYears)));
        PlatformStandIn.settle();
        // The form must load such a record and end with radioLong checked.
        assertTrue(((android.widget.CompoundButton) form.findViewById(R.id.radioLong)).isChecked());
    }

    /** Adds one emergency contact through the contacts screen the form opens. */
    private static void addContact(Activity form) {
        Screens.tap(form, R.id.tvContacts);
        ATAddContact contact = Screens.next(form, ATAddContact.class);
        Screens.type(contact, R.id.etName1, "王五");
        Screens.type(contact, R.id.etMobile1, "13700000009");
        Screens.tap(contact, R.id.btnConfirm);
        // The contact screen runs on its own controller, so its result code and intent are handed
        // back to the form by hand through receiveResult.
        org.robolectric.Shadows.shadowOf(form).receiveResult(contact.getIntent(),
                org.robolectric.Shadows.shadowOf(contact).getResultCode(), org.robolectric.Shadows.shadowOf(contact).getResultIntent());
        // The form's contact field then shows the count, one here.
        assertEquals("已添加1个", Screens.text(form, R.id.tvContacts));
    }

    /** Picks the first province, city and district in the form's city dialog. */
    private static void pickCity(Activity form) {
        Screens.tap(form, R.id.tvCity);
        Screens.pickFirstPlace();
    }

    /** The form saved and the account's identity information is complete. */
    private static void assertSaved() {
        // The success toast comes after the save answers, so the test polls for it before
        // refetching the user.
        PlatformStandIn.waitFor("the saved information", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.refreshUser();
        assertTrue(SpUtils.getUserInfo().isCompleteInfo());
    }

    @Test
    public void authStatusInReviewOnlyShowsThatItIsUnderReview() {
        // This account's authentication is under review, and the web-flow test uses the same
        // number.
        PlatformStandIn.signIn("13800000006");
        ATAuthStatus status = Screens.open(ATAuthStatus.class);
        // The success layout stays hidden, and the confirm in the under-review section only closes
        // the screen.
        assertEquals(View.GONE, status.findViewById(R.id.layoutSuccess).getVisibility());
        Screens.tap(status.findViewById(R.id.statusIng).findViewById(R.id.btnConfirm));
        assertTrue(status.isFinishing());
    }

    @Test
    public void authenticatedDataIsShownFromTheAccountCentre() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMain main = Screens.open(ATMain.class);
        // Screens.click finds the entry by its shown text and climbs to the nearest parent with a
        // click listener.
        Screens.click(Screens.mineTab(main).getView(), "账号中心");
        Activity security = Screens.next(main, com.renlevio.transport.driver.ui.security.ATSecurity.class);
        Screens.tap(security, R.id.layoutRenzheng);
        ATAuthStatus status = Screens.next(security, ATAuthStatus.class);
        // The status screen loads the auth data after it opens, so the test waits for a name
        // before tapping on.
        PlatformStandIn.waitFor("the auth data", () -> Screens.text(status, R.id.tvname).length() > 0);

        // The confirm inside the success layout opens ATAuthInfo, which fills its own fields; the
        // test waits for them too.
        Screens.tap(status.findViewById(R.id.layoutSuccess).findViewById(R.id.btnConfirm));
        ATAuthInfo info = Screens.next(status, ATAuthInfo.class);
        PlatformStandIn.waitFor("the auth data", () -> Screens.text(info, R.id.tvName).length() > 0);
        assertEquals("张三", Screens.text(info, R.id.tvName));
        assertEquals("110105199001011234", Screens.text(info, R.id.tvID));
    }
}
