package com.renlevio.transport.driver.activity;

import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.SignatureLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.vip.ATSign;
import com.renlevio.transport.driver.ui.vip.ATVipAgreement;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.renlevio.transport.driver.ui.vip.VipPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A driver who is no member opens the VIP offer from the profile tab; not having signed yet,
 * he is led to sign the purchase contract; having signed, he pays, and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /** Seeded: no member, in a city where the VIP offer is shown. */
    private static final String TRIAL = "13800000004";
    /** Seeded: no member either, in such a city too; signs in the test below. */
    private static final String SIGNER = "13800000005";

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    private static OpenVipActivity offer(String phone) {
        PlatformStandIn.signIn(phone);
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        Act.idle();
        PlatformStandIn.tap(main.findViewById(R.id.tabMine));
        PlatformStandIn.waitFor("the VIP offer", () -> {
            View open = main.findViewById(R.id.iv_open_vip);
            return open != null && open.isShown();
        });
        PlatformStandIn.tap(main.findViewById(R.id.iv_open_vip));
        OpenVipActivity vip = PlatformStandIn.next(main, OpenVipActivity.class);
        PlatformStandIn.waitFor("the price", () -> !vip.isLoading());
        return vip;
    }

    @Test
    public void buyingLeadsToSigningTheContract() {
        OpenVipActivity vip = offer(TRIAL);
        PlatformStandIn.tap(vip.findViewById(R.id.iv_buy_vip));

        ATVipAgreement agreement = PlatformStandIn.next(vip, ATVipAgreement.class);
        PlatformStandIn.waitFor("the sign button", () -> agreement.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        assertEquals(0, SpUtils.getUserInfo().getDriverIsVip());

        // Signs on the pad once the agreement's picture is there; the signed agreement is saved and the payment opens.
        PlatformStandIn.waitFor("the agreement", () -> ((SubsamplingScaleImageView) agreement.findViewById(R.id.imageView)).getSWidth() == 720);
        PlatformStandIn.tap(agreement.findViewById(R.id.button));
        PlatformStandIn.forResult(agreement, ATSign.class, sign -> {
            View pad = sign.findViewById(R.id.lineView);
            pad.layout(0, 0, 600, 300);
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 150, 0));
            PlatformStandIn.tap(sign.findViewById(R.id.btnConfirm));
        });
        VipPayActivity pay = PlatformStandIn.next(agreement, VipPayActivity.class);
        assertEquals("确认支付99.00", Act.text(pay, R.id.tv_pay));
    }

    /** The payment screen, reached by a driver who signed the contract before (his signature saved as ATVipAgreement saves it). */
    private static VipPayActivity signedAndPaying() {
        PlatformStandIn.signIn(SIGNER);
        SignatureLogic.getInstance().saveSignature(0, PlatformStandIn.picture("signature.png"));
        PlatformStandIn.waitFor("the saved signature", () -> HttpHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSync(UrlConstants.Signature.URL_IS_SIGNATURE).getResult().contains("\"needSignature\":0"));
        OpenVipActivity vip = offer(SIGNER);
        PlatformStandIn.tap(vip.findViewById(R.id.iv_buy_vip));
        return PlatformStandIn.next(vip, VipPayActivity.class);
    }

    /** The agreement link of the payment screen shows the signed contract, with nothing left to sign. */
    @Test
    public void agreementShowsTheSignedContract() {
        VipPayActivity pay = signedAndPaying();
        PlatformStandIn.tap(pay.findViewById(R.id.ll_agreement));

        ATVipAgreement agreement = PlatformStandIn.next(pay, ATVipAgreement.class);
        PlatformStandIn.waitFor("the signature status", () -> agreement.findViewById(R.id.webView).getVisibility() == View.GONE);
        assertEquals(View.GONE, agreement.findViewById(R.id.button).getVisibility());
        assertFalse(agreement.isFinishing());
    }

    @Test
    public void payingLeavesTheOrderUnpaid() {
        VipPayActivity pay = signedAndPaying();
        assertEquals("确认支付99.00", Act.text(pay, R.id.tv_pay));
        PlatformStandIn.tap(pay.findViewById(R.id.pay_wechat));
        PlatformStandIn.tap(pay.findViewById(R.id.tv_pay));
        PlatformStandIn.waitFor("the order", () -> !pay.isLoading());

        assertFalse(pay.isFinishing());
        UserLogic.getInstance().getMyUserInfo();
        assertEquals(0, SpUtils.getUserInfo().getDriverIsVip());
    }
}
