/*
 * Robolectric tests cover the settings screens: clearing the cache, the update check, logout, the
 * rules and agreements, About and the legal provisions. The platform is started once for the whole
 * class, and tests that need a driver sign in themselves. Screens a tap should open are built from
 * the intents that PlatformStandIn.opened returns. assertPage builds the browser from such an
 * intent and waits for the page path to load. One test raises the stored version by reflection and
 * puts it back in a finally block.
 */
package com.renlevio.transport.driver.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.message.Shell;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.settings.ATAbout;
import com.renlevio.transport.driver.ui.settings.ATLegalProvisions;
import com.renlevio.transport.driver.ui.settings.ATRuleClause;
import com.renlevio.transport.driver.ui.settings.ATSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: cache, update check, logout; the rules and agreements, About, legal provisions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void platform() {
        // Runs once before all tests, so every test shares one platform and store; the changes
        // made to the version record must be undone (see 369).
        PlatformStandIn.start();
    }

    @Test
    public void settingsClearCheckForUpdatesAndLogOut() {
        // Shell.signedInMain gives an already signed-in main screen.
        ATMain main = Shell.signedInMain();
        PlatformStandIn.tap(main.findViewById(R.id.tabMine));
        // Idles the looper so the tab switch completes before btnSetting is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PlatformStandIn.tap(main.findViewById(R.id.btnSetting));
        ATSettings settings = Robolectric.buildActivity(ATSettings.class, PlatformStandIn.opened(main, ATSettings.class)).setup().visible().get();

        PlatformStandIn.tap(settings.findViewById(R.id.layoutClear));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        PlatformStandIn.tap(settings.findViewById(R.id.layoutUpgrade));
        // The update answer comes later, so its toast is polled for instead of checked at once.
        PlatformStandIn.waitFor("the update answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        PlatformStandIn.tap(settings.findViewById(R.id.btnLogout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        PlatformStandIn.tap(confirm.findViewById(R.id.tv_ui_confirm));
        // Lets the confirmed logout run before the login state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseApplication.isLogin());
    }

    @Test
    public void updateCheckOffersANewerBuild() throws ReflectiveOperationException {
        com.renlevio.transport.stub.server.Store store = PlatformStandIn.start().store();
        // single is reached by reflection with setAccessible, and the test then edits the
        // "version" object inside the "settings" record it returns.
        java.lang.reflect.Method single = store.getClass().getDeclaredMethod("single", String.class);
        single.setAccessible(true);
        com.google.gson.JsonObject version = ((com.google.gson.JsonObject) single.invoke(store, "settings")).getAsJsonObject("version");
        // Raising the build to "2" with version "1.1.0" is expected to make the check offer an
        // update dialog showing that name.
        version.addProperty("build", "2");
        version.addProperty("version", "1.1.0");
        try {
            ATSettings settings = Robolectric.buildActivity(ATSettings.class).setup().visible().get();
            PlatformStandIn.tap(settings.findViewById(R.id.layoutUpgrade));
            assertEquals("1.1.0", ((TextView) PlatformStandIn.dialogWith(R.id.tv_update_name).findViewById(R.id.tv_update_name)).getText().toString());
        } finally {
            // Restores build "1" and version "1.0.0" even when the assertion fails, because the
            // shared store would otherwise make settingsClearCheckForUpdatesAndLogOut see an
            // update.
            version.addProperty("build", "1");
            version.addProperty("version", "1.0.0");
        }
    }

    @Test
    public void rulesOpenTheirAgreementPages() {
        // The class setup only starts the platform, so this test signs in itself.
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATSettings settings = Robolectric.buildActivity(ATSettings.class).setup().visible().get();
        PlatformStandIn.tap(settings.findViewById(R.id.layoutRules));
        ATRuleClause rules = Robolectric.buildActivity(ATRuleClause.class, PlatformStandIn.opened(settings, ATRuleClause.class)).setup().visible().get();

        PlatformStandIn.tap(rules.findViewById(R.id.userAgreement));
        assertPage(PlatformStandIn.opened(rules, AppBrowserActivity.class), "用户协议", "h5/protocol/user_agreement");
        PlatformStandIn.tap(rules.findViewById(R.id.walletPolicy));
        assertPage(PlatformStandIn.opened(rules, AppBrowserActivity.class), "电子钱包协议", "h5/protocol/wallet_policy");
    }

    @Test
    public void aboutShowsTheVersionAndThePrivacyPolicy() {
        ATSettings settings = Robolectric.buildActivity(ATSettings.class).setup().visible().get();
        PlatformStandIn.tap(settings.findViewById(R.id.layoutAbout));
        ATAbout about = Robolectric.buildActivity(ATAbout.class, PlatformStandIn.opened(settings, ATAbout.class)).setup().visible().get();
        // Only the suffix "1.0" is checked, since tvVersion holds more text than the version.
        assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().endsWith("1.0"));

        PlatformStandIn.tap(about.findViewById(R.id.tvPrivacy));
        assertPage(PlatformStandIn.opened(about, AppBrowserActivity.class), "隐私政策", "h5/protocol/privacy_policy");
    }

    @Test
    public void legalProvisionsRowsOpenThePrivacyPolicy() {
        ATLegalProvisions legal = Robolectric.buildActivity(ATLegalProvisions.class).setup().visible().get();
        ViewGroup rows = legal.findViewById(R.id.layout);
        // Guards the tap below, which targets the last row.
        assertTrue(rows.getChildCount() > 0);
        PlatformStandIn.tap(rows.getChildAt(rows.getChildCount() - 1));
        assertPage(PlatformStandIn.opened(legal, AppBrowserActivity.class), "隐私政策", "h5/protocol/privacy_policy");
    }

    /** The browser opened by the intent shows the title and loads the page the server names. */
    static void assertPage(Intent intent, String title, String path) {
        AppBrowserActivity browser = Robolectric.buildActivity(AppBrowserActivity.class, intent).setup().visible().get();
        // The browser's title must equal the name of the agreement that was tapped.
        assertEquals(title, browser.getTitle().toString());
        WebView web = browser.findViewById(R.id.wv_browser_view);
        // String.valueOf turns a missing URL into "null", so the poll stays false instead of
        // throwing before the first load.
        PlatformStandIn.waitFor("the page " + path, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith(path));
    }
}
