/*
 * Drives the account and security screens with Robolectric against the server that PlatformStandIn
 * starts. Each test signs a user in, builds or reaches the activity it needs and taps its views,
 * then checks the next screen, the texts shown or the toast raised. The server is started once for
 * the class. The tests that sign in as PlatformStandIn.DRIVER share that seeded account, so the
 * password test writes the same password back. Screens supplies the person-like taps, the text
 * lookup and the captcha-then-SMS chain that setting a payment password runs through.
 */
package com.renlevio.transport.driver.login;

import android.app.Dialog;
import android.view.View;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.security.ATSetPayPassword;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renlevio.transport.driver.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account and security centre from the profile tab, and setting the payment password.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @BeforeClass
    public static void platform() {
        // Runs once before any test in the class; the returned server is not needed here, only its
        // start.
        Screens.server();
    }

    @Test
    public void profileTabOpensTheSecurityCentre() {
        // The masked number on the security screen keeps the first three and last four digits, so
        // 13900090401 is expected as 139****0401.
        String phone = "13900090401";
        PlatformStandIn.signInBySms(phone);
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        PlatformStandIn.tap(main.findViewById(R.id.tabMine));
        // Lets a second of main-looper time pass, so the next tap does not fall within the 800 ms
        // the app ignores after the tab tap.
        Screens.pause();
        // Screens.tap climbs from the view showing this text to the nearest ancestor with a click
        // listener, so the whole row is tapped.
        Screens.tap(main.getWindow().getDecorView(), "账号中心");
        ATSecurity security = PlatformStandIn.next(null, ATSecurity.class);

        View screen = security.getWindow().getDecorView();
        assertTrue(Screens.shows(screen, "139****0401"));
        // An account just made by SMS sign-in is expected to show verification still to do and the
        // payment password still to set.
        assertTrue(Screens.shows(screen, "去认证"));
        assertTrue(Screens.shows(screen, "待设置"));
        PlatformStandIn.tap(security.findViewById(R.id.layoutRenzheng));
        PlatformStandIn.next(null, ATAuth.class);
    }

    @Test
    public void payPasswordNeedsAnOpenedWallet() {
        PlatformStandIn.signInBySms("13900090402");
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().visible().get();
        // Pending main-looper work is settled before the tap; unlike the seeded driver below,
        // there is no status text to wait for.
        PlatformStandIn.settle();
        PlatformStandIn.tap(security.findViewById(R.id.layoutPayword));
        // For this new account the row raises a confirmation dialog instead of opening a screen;
        // getLatestDialog returns the dialog shown last.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(ask.getWindow().getDecorView(), "当前账号还没有开户，是否去开户？"));
        // Another pause, since the confirm tap would otherwise come within 800 ms of the row tap.
        Screens.pause();
        PlatformStandIn.tap(ask.findViewById(R.id.tv_ui_confirm));
        PlatformStandIn.next(null, ATOpenWallet.class);
    }

    @Test
    public void payPasswordIsSetAfterCaptchaAndSmsCode() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().visible().get();
        // The seeded wallet is open with a card bound and a payment password set.
        PlatformStandIn.waitFor("the wallet status", () -> Screens.shows(security.getWindow().getDecorView(), "去修改"));
        // The row is tapped only after the status has loaded, so it opens ATSetPayPassword instead
        // of the open-wallet question.
        PlatformStandIn.tap(security.findViewById(R.id.layoutPayword));
        ATSetPayPassword pay = PlatformStandIn.next(security, ATSetPayPassword.class);
        // The seeded driver's own password again, so the shared account stays as seeded.
        type(pay, R.id.et_password, PlatformStandIn.PASSWORD);
        type(pay, R.id.et_password_reset, PlatformStandIn.PASSWORD);
        // Matching six-digit entries pass the checks and start the captcha, then the SMS code to
        // the driver's phone; both answer back to pay.
        PlatformStandIn.tap(pay.findViewById(R.id.btnConfirm));
        Screens.captchaThenCode(pay, PlatformStandIn.DRIVER);

        // The screen finishes only once the change has gone through, after which its toast is
        // read.
        PlatformStandIn.waitFor("the new payment password", pay::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordRulesStopBadEntries() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATSetPayPassword pay = Robolectric.buildActivity(ATSetPayPassword.class).setup().visible().get();
        // The rules are checked in order, and each failure leaves a toast: empty first, then
        // length ("123" has 3 digits, not 6), then the match ("123456" against "654321").
        PlatformStandIn.tap(pay.findViewById(R.id.btnConfirm));
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_password, "123");
        PlatformStandIn.tap(pay.findViewById(R.id.btnConfirm));
        assertEquals("密码长度为6位数字，请重新输入", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_password, "123456");
        type(pay, R.id.et_password_reset, "654321");
        PlatformStandIn.tap(pay.findViewById(R.id.btnConfirm));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // None of the rejected entries may close the screen.
        assertFalse(pay.isFinishing());
    }
}
