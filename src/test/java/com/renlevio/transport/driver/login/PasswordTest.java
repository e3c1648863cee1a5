/*
 * Covers the forgotten-password reset reached from the password mode of the login screen, changing
 * the password from the security centre, and the form checks that stop bad input before anything
 * is sent. Accounts are made by signing in by SMS, with a different number in each test. Every
 * successful change is proven by assertPasswordWorks, which drops the stored login, logs in
 * through LoginLogic with the new password and waits until BaseApplication reports a login.
 */
package com.renlevio.transport.driver.login;

import android.view.View;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.security.ATChangePasssword;
import com.renlevio.transport.driver.ui.security.ATForgetPassword;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.security.ATSetPasswordSuccess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.renlevio.transport.driver.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Resetting a forgotten login password, and changing it (with the "forgot the old one" branch).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void platform() {
        Screens.server();
    }

    /** The server takes this password for the phone (a password login through LoginLogic). */
    private static void assertPasswordWorks(String phone, String password) {
        // Clearing first matters: the SMS sign-in would otherwise leave isLogin already true and
        // the wait would pass without the password being tried.
        SpUtils.clear();
        new LoginLogic(RuntimeEnvironment.getApplication()).loginByPassword(Actions.LoginAction.ACTION_LOGIN, phone, password);
        PlatformStandIn.waitFor("a login with the new password", BaseApplication::isLogin);
    }

    private static void newPassword(ATChangePasssword screen, String old, String password, String again) {
        // A null old password skips that field, as on the reset form where it is hidden; an empty
        // string is still typed, which is how the empty-field rule is reached.
        if (old != null) {
            type(screen, R.id.et_password_old, old);
        }
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password_reset, again);
        // Reset so a caller waiting for a toast cannot stop on one left by an earlier submit.
        ShadowToast.reset();
        PlatformStandIn.tap(screen.findViewById(R.id.btnConfirm));
    }

    /** The password form the security centre opens, for a phone signed in by SMS. */
    private static ATChangePasssword changeForm(String phone) {
        PlatformStandIn.signInBySms(phone);
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().visible().get();
        PlatformStandIn.tap(security.findViewById(R.id.layoutPassword));
        return PlatformStandIn.next(null, ATChangePasssword.class);
    }

    @Test
    public void forgottenPasswordIsResetThroughCaptchaAndSmsCode() {
        String phone = "13900090201";
        PlatformStandIn.signInBySms(phone);
        // The account is created by SMS and then the local login is dropped, so the reset runs
        // logged out, starting from the login screen.
        SpUtils.clear();
        ATSmSLogin login = Robolectric.buildActivity(ATSmSLogin.class).setup().visible().get();
        // Password mode has to be on before btnReset, which leads to the forgotten-password
        // screen.
        PlatformStandIn.tap(login.findViewById(R.id.btnChange));
        PlatformStandIn.tap(login.findViewById(R.id.btnReset));
        ATForgetPassword forget = PlatformStandIn.next(null, ATForgetPassword.class);
        type(forget, R.id.et_mobile, phone);
        PlatformStandIn.tap(forget.findViewById(R.id.btnConfirm));
        Screens.captchaThenCode(forget, phone);

        ATChangePasssword reset = PlatformStandIn.next(null, ATChangePasssword.class);
        newPassword(reset, null, "abc12345", "abc12345");
        PlatformStandIn.waitFor("the reset", reset::isFinishing);
        PlatformStandIn.next(null, ATSetPasswordSuccess.class);
        assertPasswordWorks(phone, "abc12345");
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        String phone = "13900090202";
        ATChangePasssword form = changeForm(phone);
        // A new account has no password yet: the server refuses any "old" one.
        newPassword(form, "nothing1", "abc12345", "abc12345");
        PlatformStandIn.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void passwordIsResetThenChangedWithTheOldOne() {
        String phone = "13900090203";
        ATChangePasssword form = changeForm(phone);
        // btnForget leads through the captcha and code to the same form in reset mode, where the
        // old-password field is gone, as asserted below.
        PlatformStandIn.tap(form.findViewById(R.id.btnForget));
        Screens.captchaThenCode(form, phone);
        ATChangePasssword reset = PlatformStandIn.next(null, ATChangePasssword.class);
        assertEquals(View.GONE, reset.findViewById(R.id.et_password_old).getVisibility());
        newPassword(reset, null, "abc12345", "abc12345");
        PlatformStandIn.waitFor("the reset", reset::isFinishing);

        // Signing in again with the same number opens the normal change form, which now needs the
        // password just set as the old one.
        ATChangePasssword change = changeForm(phone);
        newPassword(change, "abc12345", "xyz12345", "xyz12345");
        PlatformStandIn.waitFor("the change", change::isFinishing);
        PlatformStandIn.next(null, ATSetPasswordSuccess.class);
        assertPasswordWorks(phone, "xyz12345");
    }

    @Test
    public void formRulesStopBadPasswordsBeforeSending() {
        ATChangePasssword form = changeForm("13900090204");
        // The rules are hit in order: empty old, empty new, new shorter than six ("abc" has
        // three), new equal to old, and a confirmation that differs; each call fixes the previous
        // fault so the next rule speaks, with no wait, so no server reply is involved.
        newPassword(form, "", "abc12345", "abc12345");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        newPassword(form, "old12345", "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        newPassword(form, "old12345", "abc", "abc");
        assertEquals("密码长度最少为6位，请重新输入", ShadowToast.getTextOfLatestToast());
        newPassword(form, "old12345", "old12345", "old12345");
        assertEquals("新密码不能和旧密码相同，请重新输入", ShadowToast.getTextOfLatestToast());
        newPassword(form, "old12345", "abc12345", "abc54321");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void badNumberGoesNoFurther() {
        ATForgetPassword forget = Robolectric.buildActivity(ATForgetPassword.class).setup().visible().get();
        // Seven digits, short of the eleven the valid numbers here have, are refused before any
        // captcha appears.
        type(forget, R.id.et_mobile, "1390009");
        PlatformStandIn.tap(forget.findViewById(R.id.btnConfirm));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
    }
}
