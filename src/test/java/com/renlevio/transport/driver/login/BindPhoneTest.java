/*
 * Drives the phone-binding screen under Robolectric: each test starts it with an optional union id
 * in the "data" extra, types into its fields and taps its buttons, then checks the login state and
 * toasts that result. The server from Screens.server() supplies the SMS codes, and loggedOut()
 * wipes stored preferences before every test so no login from an earlier test carries over.
 */
package com.renlevio.transport.driver.login;

import android.content.Intent;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.login.ATBindPhone;

import org.junit.Before;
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
import static org.junit.Assert.assertTrue;

/**
 * Binding a phone number to a WeChat account (the WeChat sign-in itself is a plain stand-in,
 * so the screen is opened as its own start() opens it, with the account's union id).
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @BeforeClass
    public static void platform() {
        // The returned server is not kept here; the call only makes sure it exists before any
        // screen of this class is built.
        Screens.server();
    }

    @Before
    public void loggedOut() {
        // Clearing wipes any saved login along with every other preference, which is why the
        // privacy flag has to be put back as true right after.
        SpUtils.clear();
        SpUtils.putBoolean("privacy_state", true);
    }

    private static ATBindPhone open(String unionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATBindPhone.class);
        // With a null id the extra is left out entirely, which the second test uses to check that
        // the screen finishes straight away.
        if (unionId != null) {
            intent.putExtra("data", unionId);
        }
        return Robolectric.buildActivity(ATBindPhone.class, intent).setup().visible().get();
    }

    @Test
    public void boundPhoneLogsTheWeChatAccountIn() {
        String phone = "13900090601";
        ATBindPhone bind = open("union-0601");
        type(bind, R.id.et_mobile, phone);
        Screens.pause();
        PlatformStandIn.tap(bind.findViewById(R.id.tv_getSms));
        // The code is read back from the server for this number instead of being typed as a fixed
        // value, so this wait has to end before the next line reads it, or null would be typed.
        PlatformStandIn.waitFor("the code", () -> Screens.server().smsCode(phone) != null);
        type(bind, R.id.et_code, Screens.server().smsCode(phone));
        Screens.pause();
        PlatformStandIn.tap(bind.findViewById(R.id.btnLogin));

        // The screen finishing is the sign the binding went through; the test then expects a
        // stored login carrying the bound number and ATMain as the next started screen.
        PlatformStandIn.waitFor("the main screen", bind::isFinishing);
        assertTrue(BaseApplication.isLogin());
        assertEquals(phone, SpUtils.getUserInfo().getCellphone());
        PlatformStandIn.next(null, ATMain.class);
    }

    @Test
    public void bindingNeedsAUnionIdANumberAndACode() {
        assertTrue(open(null).isFinishing());

        ATBindPhone bind = open("union-0602");
        Screens.pause();
        PlatformStandIn.tap(bind.findViewById(R.id.btnLogin));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_mobile, "13900090602");
        Screens.pause();
        PlatformStandIn.tap(bind.findViewById(R.id.btnLogin));
        assertEquals("请收入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_code, "123456");
        Screens.pause();
        // Reset so the wait below can end only on a toast raised by this tap, not on the
        // validation toast the previous tap left behind.
        ShadowToast.reset();
        PlatformStandIn.tap(bind.findViewById(R.id.btnLogin));
        PlatformStandIn.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The typed code was never requested for this number, so the binding is refused and no
        // login is stored.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.isLogin());
    }
}
