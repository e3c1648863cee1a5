/*
 * Signs in the seeded driver, opens ATAgent directly and taps join. It then checks that ATShare
 * shows the invitee count and result label from the server, and that the share sheet's copy entry
 * puts a share link on the clipboard.
 */
package com.renlevio.transport.driver.activity;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.activity.ATAgent;
import com.renlevio.transport.driver.ui.activity.ATShare;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The agent invite (opened by its manifest entry; nothing in the app opens it) leads to the
 * invite poster, which counts the driver's invitees and hands out his share link.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentShareTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Test
    public void posterCountsInviteesAndCopiesTheLink() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATAgent agent = Act.open(ATAgent.class);
        PlatformStandIn.tap(agent.findViewById(R.id.btnJoin));
        // Waits up to ten seconds for ATShare among the screens the agent started, then opens it.
        ATShare share = PlatformStandIn.next(agent, ATShare.class);
        PlatformStandIn.waitFor("the invitees", () -> "3".equals(Act.text(share, R.id.tvMemberCount)));
        assertEquals("已完成", Act.text(share, R.id.memberResult));

        // The share button is tapped only once ATShare holds a link to hand out.
        PlatformStandIn.waitFor("the share link", () -> ATShare.getShareUrl(share) != null);
        PlatformStandIn.tap(share.findViewById(R.id.btnShare));
        RecyclerView sheet = PlatformStandIn.dialogWith(R.id.rv_share_list).findViewById(R.id.rv_share_list);
        // Row 4, the fifth (id 0 means the whole row), is the copy entry, as the clipboard check
        // below shows.
        PlatformStandIn.tap(Act.inRow(sheet, 4, 0));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("h5/share?code="));
    }
}
