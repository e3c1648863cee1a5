/*
 * Reaches the city invite progress the way a driver does: signing in, tapping ATMain's message tab
 * to open ATTask, then its progress button. It checks the counts and invitee row, the rules page,
 * the voice prompt sent to MusicService with its dialog, and the copy entry of the share sheet.
 * Each test runs progress() again, starting from a fresh sign-in.
 */
package com.renlevio.transport.driver.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.MusicService;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.activity.ATCityActivityRule;
import com.renlevio.transport.driver.ui.activity.ATCityInviteActivity;
import com.renlevio.transport.driver.ui.activity.ATTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite progress of the current activity, opened from the task centre, with its voice
 * prompt, its rules and the invite link to share.
 */
@RunWith(RobolectricTestRunner.class)
public class CityInviteTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    /** The seeded driver has one authenticated invitee in the current activity. */
    private static ATCityInviteActivity progress() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        // Without an intent, Robolectric builds ATMain from a default launch intent.
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        PlatformStandIn.tap(main.findViewById(R.id.tabMsg));
        ATTask task = PlatformStandIn.next(main, ATTask.class);
        // Rows appear once the task answer has arrived; tapping the progress button earlier would
        // act on an empty page.
        PlatformStandIn.waitFor("the tasks", () -> Act.rows(task, R.id.taskListView) > 0);
        PlatformStandIn.tap(task.findViewById(R.id.btnProgressDetail));
        ATCityInviteActivity invite = PlatformStandIn.next(task, ATCityInviteActivity.class);
        // Waits for exactly one row, the seeded driver's single invitee, which also means the
        // screen's answer was handled.
        PlatformStandIn.waitFor("the invitees", () -> Act.rows(invite, R.id.listView) == 1);
        return invite;
    }

    @Test
    public void progressListsTheInvitees() {
        ATCityInviteActivity invite = progress();
        // All three counts are 1 because the one invitee is authenticated and counted as a driver.
        assertEquals("1", Act.text(invite, R.id.tvAllCount));
        assertEquals("1", Act.text(invite, R.id.tvAuthCount));
        assertEquals("1", Act.text(invite, R.id.tvDriverCount));
        // inRow lays the list out at 1080x8000 so that row 0 has a view holder to read.
        assertEquals("赵七", ((android.widget.TextView) Act.inRow(invite, R.id.listView, 0, R.id.tvName)).getText().toString());

        PlatformStandIn.tap(invite.findViewById(R.id.btnRule));
        ATCityActivityRule rule = PlatformStandIn.next(invite, ATCityActivityRule.class);
        // The rules page must show its image.
        assertEquals(View.VISIBLE, rule.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void openingPlaysTheActivityPrompt() {
        progress();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the service start in place, so the next line can take it.
        PlatformStandIn.waitFor("the prompt played", () -> app.peekNextStartedService() != null);
        Intent play = app.getNextStartedService();
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        // start() returns the already running server, so its url matches the one the app was
        // given.
        assertEquals(PlatformStandIn.start().url() + "files/prompt.wav", play.getStringExtra("data"));
        // dialogWith is used because a loading dialog may lie over the prompt dialog.
        TextView prompt = PlatformStandIn.dialogWith(R.id.tv_ui_content).findViewById(R.id.tv_ui_content);
        assertEquals("欢迎参加积分任务，邀请好友注册认证即可获得奖励", prompt.getText().toString());
    }

    @Test
    public void inviteCopiesTheShareLink() {
        ATCityInviteActivity invite = progress();
        PlatformStandIn.tap(invite.findViewById(R.id.btnInvite));
        RecyclerView sheet = PlatformStandIn.dialogWith(R.id.rv_share_list).findViewById(R.id.rv_share_list);
        // Row 4 is the copy entry of the share sheet.
        PlatformStandIn.tap(Act.inRow(sheet, 4, 0));

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip may arrive after the tap's handling, so the test waits; getPrimaryClip would be
        // null before then.
        PlatformStandIn.waitFor("the copied link", clipboard::hasPrimaryClip);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("h5/share?code="));
    }
}
