/*
 * Opens VipInfoActivity for PlatformStandIn.DRIVER and checks the expiry date and days-as-member
 * texts. It then asks for a refund: confirming the first dialog brings an answer dialog, whose
 * button finishes the screen.
 */
package com.renlevio.transport.driver.activity;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.vip.VipInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older VIP screen (opened by its manifest entry; nothing in the app opens it) shows the
 * member's term and takes his refund request.
 */
@RunWith(RobolectricTestRunner.class)
public class VipInfoTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Test
    public void memberSeesHisTermAndAsksForARefund() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        VipInfoActivity info = Act.open(VipInfoActivity.class);
        assertEquals("到期时间：2025-12-31", Act.text(info, R.id.tv_date));
        assertEquals("会员已陪伴您120天", Act.text(info, R.id.tv_vip_day));

        PlatformStandIn.tap(info.findViewById(R.id.tv_refund));
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.tv_btn_right).findViewById(R.id.tv_btn_right));
        // The answer is told from the confirmation by its views: it has a button and no
        // tv_btn_right. This way the earlier dialog cannot satisfy the wait.
        PlatformStandIn.waitFor("the refund answer", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_right) == null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.button).findViewById(R.id.button));
        // The screen finishes on the tap on the answer's button.
        assertTrue(info.isFinishing());
    }
}
