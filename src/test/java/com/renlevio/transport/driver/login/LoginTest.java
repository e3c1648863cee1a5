/*
 * Exercises SMS-code and password login on ATSmSLogin, reached by tapping the messages button of
 * ATMain while logged out, with loggedOut() clearing stored state before each test. submit() and
 * requestCode() set up a Screens.Answer for the screen's own action before tapping and then wait
 * on it, so the assertions after them read the outcome of that request alone. The tests cover a
 * successful login each way, a wrong password and code, input checks that send nothing, and the
 * two agreement links in the privacy text.
 */
package com.renlevio.transport.driver.login;

import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renlevio.transport.driver.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in on ATSmSLogin, reached from a login-guarded action of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void platform() {
        Screens.server();
    }

    @Before
    public void loggedOut() {
        SpUtils.clear();
        SpUtils.putBoolean("privacy_state", true);
    }

    /** The messages button of a logged-out user leads to the login screen. */
    private static ATSmSLogin loginScreen() {
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        PlatformStandIn.tap(main.findViewById(R.id.btnMsg));
        return PlatformStandIn.next(null, ATSmSLogin.class);
    }

    /** Taps login and waits for the answer to this login request (not a toast or answer of an earlier step). */
    private static void submit(ATSmSLogin login) {
        Screens.pause();
        ShadowToast.reset();
        // The Answer is set up before the tap, so the reply awaited is the one to this tap and not
        // one already received.
        Screens.Answer answer = Screens.Answer.to(login.multiAction(Actions.LoginAction.ACTION_LOGIN));
        PlatformStandIn.tap(login.findViewById(R.id.btnLogin));
        answer.await("the login answer");
    }

    /** Taps "get code" and waits until the screen has the answer to that request, then returns the code sent. */
    private static String requestCode(ATSmSLogin login, String phone) {
        Screens.pause();
        Screens.Answer sent = Screens.Answer.to(login.multiAction(Actions.LoginAction.ACTION_LOGIN_GET_SMS));
        PlatformStandIn.tap(login.findViewById(R.id.tv_getSms));
        // An answer of 0 is what the test requires from the code request; only then is the code
        // read from the server for this number.
        assertEquals(0, sent.await("the code"));
        return Screens.server().smsCode(phone);
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        String phone = "13900090101";
        ATSmSLogin login = loginScreen();
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_code, requestCode(login, phone));
        // Tapping the privacy text is the step the last validation test leaves out, and there a
        // login with full input sends nothing.
        PlatformStandIn.tap(login.findViewById(R.id.tvPrivacy));
        // The screen closes on the login answer and fetches the user meanwhile: wait for that fetch.
        Screens.Answer user = Screens.Answer.to(Actions.User.ACTION_GET_MY_USERINFO);
        submit(login);
        assertEquals(0, user.await("the user"));

        assertTrue(login.isFinishing());
        assertTrue(BaseApplication.isLogin());
        assertEquals(phone, SpUtils.getUserInfo().getCellphone());
        // A successful login starts ATMain from the login screen as well as finishing it.
        assertEquals(ATMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginTakesTheRightPasswordOnly() {
        ATSmSLogin login = loginScreen();
        // btnChange switches to password mode, where et_password is read instead of et_code.
        PlatformStandIn.tap(login.findViewById(R.id.btnChange));
        type(login, R.id.et_mobile, "13800000002");
        type(login, R.id.et_password, "654321");
        PlatformStandIn.tap(login.findViewById(R.id.tvPrivacy));
        submit(login);
        // 654321 is not the account's password, so the server refuses it; PlatformStandIn.PASSWORD
        // is then accepted on the same screen.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.isLogin());

        type(login, R.id.et_password, PlatformStandIn.PASSWORD);
        submit(login);
        assertTrue(login.isFinishing());
        assertTrue(BaseApplication.isLogin());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = "13900090102";
        ATSmSLogin login = loginScreen();
        type(login, R.id.et_mobile, phone);
        // The wrong code is chosen to differ from the one sent: if the real code is 000000, 111111
        // is typed, otherwise 000000.
        String wrong = requestCode(login, phone).equals("000000") ? "111111" : "000000";
        type(login, R.id.et_code, wrong);
        PlatformStandIn.tap(login.findViewById(R.id.tvPrivacy));
        submit(login);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.isLogin());
    }

    @Test
    public void missingInputOrConsentSendsNothing() {
        ATSmSLogin login = loginScreen();
        PlatformStandIn.tap(login.findViewById(R.id.btnLogin));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // Five digits fail the number format check, giving a different toast from the empty-number
        // one.
        type(login, R.id.et_mobile, "12345");
        PlatformStandIn.tap(login.findViewById(R.id.btnLogin));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_mobile, "13800000002");
        PlatformStandIn.tap(login.findViewById(R.id.btnLogin));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_code, "123456");
        ShadowToast.reset();
        PlatformStandIn.tap(login.findViewById(R.id.btnLogin));
        // With number and code filled but no consent given, the tap shows no toast and changes
        // nothing; the pause gives any late reply a chance to appear before the null check.
        Screens.pause();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.isLogin());
    }

    @Test
    public void agreementLinksOpenTheTerms() {
        ATSmSLogin login = loginScreen();
        TextView privacy = login.findViewById(R.id.tvPrivacy);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        // There are two spans: the first opens the user agreement and the second the privacy
        // policy, told apart by the "type" extra.
        assertEquals(2, links.length);

        links[0].onClick(privacy);
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(AppConfig.USERAGREEMENT, terms.getStringExtra("type"));
        AppBrowserActivity page = PlatformStandIn.open(AppBrowserActivity.class, terms);
        // String.valueOf turns a not-yet-loaded null URL into "null", so the wait keeps polling
        // instead of throwing until the WebView has loaded the page for that type.
        PlatformStandIn.waitFor("the agreement page", () -> String.valueOf(shadowOf((WebView) page.findViewById(R.id.wv_browser_view)).getLastLoadedUrl())
                .endsWith("h5/protocol/" + AppConfig.USERAGREEMENT));

        links[1].onClick(privacy);
        assertEquals(AppConfig.PRIVACYPOLICY, shadowOf(login).getNextStartedActivity().getStringExtra("type"));
    }
}
