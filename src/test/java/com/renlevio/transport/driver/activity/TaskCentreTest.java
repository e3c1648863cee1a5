/*
 * Each test signs in its own phone and reaches ATTask through taskCentre(), which taps the task
 * tab of ATMain, waits for task rows and calls settle(). The tests then tap a row's button and
 * read the score views through score(). The sign-in task raises the score from 0 to 10, and the
 * reward-video and follow tasks leave it at 0. The invite task copies a share link to the
 * clipboard, and the points history shows one row with the 10 points.
 */
package com.renlevio.transport.driver.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATCoinRecord;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.activity.ATTask;
import com.renlevio.transport.driver.widgets.MineTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task tab opens the current activity (the points task centre), its tasks earn
 * points, and the points history lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    /** Signs in and opens the task centre through the task tab of the main screen. */
    private static ATTask taskCentre(String phone) {
        PlatformStandIn.signInBySms(phone);
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        PlatformStandIn.tap(main.findViewById(R.id.tabMsg));
        ATTask task = PlatformStandIn.next(main, ATTask.class);
        // Waits until the task list has rows, then calls settle() before any test acts on the
        // screen.
        PlatformStandIn.waitFor("the tasks", () -> Act.rows(task, R.id.taskListView) > 0);
        PlatformStandIn.settle();
        return task;
    }

    private static String score(ATTask task, int id) {
        // tvScore and tvScoreToday are read through a MineTextView cast. Another view type under
        // the id would throw a ClassCastException.
        return ((MineTextView) task.findViewById(id)).getText().toString();
    }

    @Test
    public void taskTabOpensTheTaskCentre() {
        ATTask task = taskCentre("13900130101");

        // A new account shows four daily tasks, one new-user task and one invite task.
        assertEquals(4, Act.rows(task, R.id.taskListView));
        assertEquals(1, Act.rows(task, R.id.newUserListView));
        assertEquals(1, Act.rows(task, R.id.inviteListView));
        PlatformStandIn.waitFor("the score", () -> "0".equals(score(task, R.id.tvScore)));
    }

    @Test
    public void signingInEarnsPointsOncePerDay() {
        ATTask task = taskCentre("13900130102");
        PlatformStandIn.tap(Act.inRow(task, R.id.taskListView, 0, R.id.button));
        // Row 0 is the sign-in task: one tap raises both the total and today's score from 0 to 10.
        PlatformStandIn.waitFor("the points", () -> "10".equals(score(task, R.id.tvScore)));
        assertEquals("10", score(task, R.id.tvScoreToday));
        // The sign-in button turns disabled once done, which keeps the task to once a day.
        PlatformStandIn.waitFor("the done sign-in", () -> !Act.inRow(task, R.id.taskListView, 0, R.id.button).isEnabled());
    }

    @Test
    public void rewardVideoWithoutAnAdEarnsNothing() {
        ATTask task = taskCentre("13900130103");
        // Row 2 is the reward-video task.
        PlatformStandIn.tap(Act.inRow(task, R.id.taskListView, 2, R.id.button));
        Act.idle();

        // isLoading() turning false marks the ad request as answered. Only then is the unchanged
        // score meaningful.
        PlatformStandIn.waitFor("the ad answer", () -> !task.isLoading());
        assertEquals("0", score(task, R.id.tvScore));
    }

    @Test
    public void followingTheAccountNeedsWeChat() {
        ATTask task = taskCentre("13900130104");
        // Row 3 is the follow task.
        PlatformStandIn.tap(Act.inRow(task, R.id.taskListView, 3, R.id.button));

        // The toast is checked first, then the clock is run one second on, so any delayed report
        // would have run before the score is read.
        PlatformStandIn.waitFor("the toast", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Without WeChat the follow task is not reported, so no points come of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", score(task, R.id.tvScore));
    }

    @Test
    public void inviteTaskSharesTheInviteLink() {
        ATTask task = taskCentre("13900130105");
        PlatformStandIn.tap(Act.inRow(task, R.id.inviteListView, 0, R.id.button));
        // Not simply the latest dialog: the screen's loading dialog may show over the sheet.
        RecyclerView sheet = PlatformStandIn.dialogWith(R.id.rv_share_list).findViewById(R.id.rv_share_list);
        // Item 4 of the share sheet is the entry that copies the link, as the clipboard check
        // below bears out.
        PlatformStandIn.tap(Act.inRow(sheet, 4, 0));

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link reaches the clipboard later, and hasPrimaryClip turns true once it is there.
        PlatformStandIn.waitFor("the copied link", clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is passed as the failure message, so a mismatch shows what was copied.
        assertTrue(link, link.contains("h5/share?code=") && link.endsWith("&type=1"));
    }

    @Test
    public void pointsHistoryListsEarnedPoints() {
        ATTask task = taskCentre("13900130106");
        PlatformStandIn.tap(Act.inRow(task, R.id.taskListView, 0, R.id.button));
        PlatformStandIn.waitFor("the points", () -> "10".equals(score(task, R.id.tvScore)));
        PlatformStandIn.tap(task.findViewById(R.id.btnCoinRecord));

        ATCoinRecord record = PlatformStandIn.next(task, ATCoinRecord.class);
        PlatformStandIn.waitFor("the history", () -> Act.rows(record, R.id.listView) == 1);
        // The single history row shows the 10 points from the sign-in.
        assertEquals("10", Act.text(record, R.id.tvScore));
    }
}
