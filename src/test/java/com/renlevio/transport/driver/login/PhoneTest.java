/*
 * Changes the bound phone number from the security centre: newNumberScreen signs in, opens the tip
 * showing the current number masked, passes the captcha and a code to the old number, and lands on
 * the new-number screen. The first test submits a new number, answers the code sent to it on
 * ATSendSmsCode, and checks the new number in the stored user and in UserLogic; the second checks
 * each refusal.
 */
package com.renlevio.transport.driver.login;

import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.security.ATChangePhoneSuccess;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;
import com.renlevio.transport.driver.ui.security.ATChangePone;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.security.ATSendSmsCode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renlevio.transport.driver.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the bound phone number from the security centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    @BeforeClass
    public static void platform() {
        Screens.server();
    }

    /** The new-number screen, reached through the tip, the captcha and a code to the old number. */
    private static ATChangePone newNumberScreen(String phone) {
        PlatformStandIn.signInBySms(phone);
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().visible().get();
        PlatformStandIn.tap(security.findViewById(R.id.layoutPhone));
        ATChangePhoneTip tip = PlatformStandIn.next(null, ATChangePhoneTip.class);
        // Mask trace: 13900090301 gives substring(0, 3) "139", then "****", then substring(7)
        // "0301".
        assertTrue(Screens.shows(tip.getWindow().getDecorView(), "当前绑定手机号：" + phone.substring(0, 3) + "****" + phone.substring(7)));
        PlatformStandIn.tap(tip.findViewById(R.id.btnConfirm));
        Screens.captchaThenCode(tip, phone);
        return PlatformStandIn.next(null, ATChangePone.class);
    }

    private static void submit(ATChangePone screen, String number) {
        type(screen, R.id.inputView, number);
        // Reset so the refusal wait in the second test can end only on a toast from this submit.
        ShadowToast.reset();
        PlatformStandIn.tap(screen.findViewById(R.id.btnConfirm));
    }

    @Test
    public void phoneIsChangedAfterCodesToBothNumbers() {
        String newPhone = "13900090302";
        ATChangePone screen = newNumberScreen("13900090301");
        submit(screen, newPhone);
        // forResult runs ATSendSmsCode as the result screen and types into it the code sent to the
        // new number.
        PlatformStandIn.forResult(screen, ATSendSmsCode.class, sms -> Screens.typeCode(sms, newPhone));

        PlatformStandIn.waitFor("the change", screen::isFinishing);
        PlatformStandIn.next(null, ATChangePhoneSuccess.class);
        assertEquals(newPhone, SpUtils.getUserInfo().getCellphone());
        // Both the stored user and the one UserLogic returns must carry the new number.
        assertEquals(newPhone, UserLogic.getInstance().getMyUserInfo().getCellphone());
    }

    @Test
    public void sameOrTakenNumberIsRefused() {
        ATChangePone screen = newNumberScreen("13900090303");
        // The same number and a seven-digit one are refused at once; 13800000002 is an existing
        // account, so its refusal arrives later and has to be waited for.
        submit(screen, "13900090303");
        assertEquals("新手机号不能与原手机号相同", ShadowToast.getTextOfLatestToast());
        submit(screen, "1390009");
        assertEquals("手机号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(screen, "13800000002");
        PlatformStandIn.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
