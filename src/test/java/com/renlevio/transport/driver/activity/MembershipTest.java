/*
 * Drives the app from sign-in through the profile tab, the account centre and the
 * ordinary-membership entry to MembershipActivity, and checks the refund link there. For
 * PlatformStandIn.DRIVER the link opens a confirmation, then an answer dialog whose button closes
 * the rules screen. For another number the link takes no taps. Each test builds its own main
 * screen through rules(), so the tests share only the platform started once for the class.
 */
package com.renlevio.transport.driver.activity;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.security.MembershipActivity;
import com.renlevio.transport.driver.ui.security.OtherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The membership rules, reached from the account centre, and a member's refund request.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    /** The ordinary-member rules (with the refund link) as the signed-in user reaches them. */
    private static MembershipActivity rules(String phone) {
        // Signs in first, so ATMain is built for this phone's account.
        PlatformStandIn.signInBySms(phone);
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        Act.idle();
        PlatformStandIn.tap(main.findViewById(R.id.tabMine));
        RecyclerView grid = main.findViewById(R.id.cardListView);
        // The grid fills after the tab opens, and the fourth card (index 3) is tapped next, so
        // more than three items must be there first.
        PlatformStandIn.waitFor("the profile grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 3);
        // Row 3, child 0 is the card that opens ATSecurity, as the next line expects.
        PlatformStandIn.tap(Act.inRow(grid, 3, 0));
        ATSecurity security = PlatformStandIn.next(main, ATSecurity.class);
        PlatformStandIn.tap(security.findViewById(R.id.layoutOther));
        OtherActivity other = PlatformStandIn.next(security, OtherActivity.class);
        PlatformStandIn.tap(other.findViewById(R.id.layout_ordinary));
        return PlatformStandIn.next(other, MembershipActivity.class);
    }

    @Test
    public void memberAsksForARefund() {
        MembershipActivity rules = rules(PlatformStandIn.DRIVER);
        assertTrue(rules.findViewById(R.id.tv_return).isClickable());
        PlatformStandIn.tap(rules.findViewById(R.id.tv_return));
        // Confirms the refund in the dialog the link raised, picked out by its right-hand button.
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.tv_btn_right).findViewById(R.id.tv_btn_right));

        // The answer comes only after the request returns, so the wait needs the latest dialog to
        // both hold a button and be showing.
        PlatformStandIn.waitFor("the refund answer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.button) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        PlatformStandIn.tap(done.findViewById(R.id.button));
        // Tapping the answer's button ends the rules screen.
        assertTrue(rules.isFinishing());
    }

    @Test
    public void refundLinkIsOffForOthers() {
        MembershipActivity rules = rules("13900130301");
        // For a driver other than PlatformStandIn.DRIVER, the refund link must not respond to
        // taps.
        assertFalse(rules.findViewById(R.id.tv_return).isClickable());
    }
}
