/*
 * Walks a signed-in user from the main screen's Mine tab through the settings to the log-off
 * screen, then either confirms the deletion or backs out of it. logOffScreen() signs in by SMS
 * with the given number first, and each test passes a different number, so each works on its own
 * account. The confirming test passes the captcha and SMS code and checks that the user is logged
 * out and that a new sign-in with the same number gives a different user id; the other cancels and
 * checks nothing changed.
 */
package com.renlevio.transport.driver.login;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.driver.ui.security.ATLogOff;
import com.renlevio.transport.driver.ui.security.ATLogOffSuccess;
import com.renlevio.transport.driver.ui.settings.ATSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting (logging off) the account from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LogOffTest {

    @BeforeClass
    public static void platform() {
        Screens.server();
    }

    private static ATLogOff logOffScreen(String phone) {
        PlatformStandIn.signInBySms(phone);
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        PlatformStandIn.tap(main.findViewById(R.id.tabMine));
        PlatformStandIn.tap(main.findViewById(R.id.btnSetting));
        ATSettings settings = PlatformStandIn.next(null, ATSettings.class);
        PlatformStandIn.tap(settings.findViewById(R.id.layoutDeleteAccount));
        ATLogOff logOff = PlatformStandIn.next(null, ATLogOff.class);
        PlatformStandIn.settle();
        return logOff;
    }

    @Test
    public void accountIsDeletedAfterCaptchaAndSmsCode() {
        String phone = "13900090501";
        ATLogOff logOff = logOffScreen(phone);
        // The id is saved before the deletion so it can be compared with the id of the account
        // created afterwards.
        String id = SpUtils.getUserInfo().getId();
        // The number appears masked, first three digits, four asterisks, last four: 13900090501
        // becomes "139****0501".
        assertTrue(Screens.shows(logOff.getWindow().getDecorView(), "139****0501"));
        PlatformStandIn.tap(logOff.findViewById(R.id.btnConfirm));
        Screens.pause();
        // dialogWith finds the open dialog holding the confirm view; confirming it leads on to the
        // captcha and the SMS code.
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm));
        Screens.captchaThenCode(logOff, phone);

        PlatformStandIn.waitFor("the deletion", logOff::isFinishing);
        ATLogOffSuccess done = PlatformStandIn.next(null, ATLogOffSuccess.class);
        PlatformStandIn.tap(done.findViewById(R.id.btnConfirm));
        assertFalse(BaseApplication.isLogin());
        // The number is free again: logging in with it makes a new account.
        PlatformStandIn.signInBySms(phone);
        assertNotEquals(id, SpUtils.getUserInfo().getId());
    }

    @Test
    public void thinkingAgainKeepsTheAccount() {
        ATLogOff logOff = logOffScreen("13900090502");
        PlatformStandIn.tap(logOff.findViewById(R.id.btnConfirm));
        Screens.pause();
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.tv_ui_cancel).findViewById(R.id.tv_ui_cancel));
        Screens.pause();
        assertFalse(logOff.isFinishing());
        assertTrue(BaseApplication.isLogin());
        ShadowActivity.IntentForResult last = shadowOf(logOff).peekNextStartedActivityForResult();
        // Cancelling must not have started ATCaptcha: either no screen was started for a result,
        // or the next one waiting is some other screen; peek leaves it in the queue.
        assertTrue(last == null || !ATCaptcha.class.getName().equals(last.intent.getComponent().getClassName()));
    }
}
