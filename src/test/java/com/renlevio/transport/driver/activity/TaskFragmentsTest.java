/*
 * Hosts FragmentTask in ATStartFragment, started from a plain Activity, and waits until
 * FragmentTask has put a page into its container. One test expects that page to be
 * FragmentIntegral and earns the sign-in points through it. The other puts FragmentInvite in its
 * place and checks the invitee counts, the list and the rules link. Views are found through the
 * hosting activity, whose hierarchy holds the fragments' views.
 */
package com.renlevio.transport.driver.activity;

import android.app.Activity;

import com.renlevio.transport.base.ui.ATStartFragment;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.activity.ATCityActivityRule;
import com.renlevio.transport.driver.ui.activity.FragmentIntegral;
import com.renlevio.transport.driver.ui.activity.FragmentInvite;
import com.renlevio.transport.driver.ui.task.FragmentTask;
import com.renlevio.transport.driver.widgets.MineTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The task-tab fragments. ATMain creates FragmentTask but its tab opens a screen instead, so
 * nothing shows it; here it is hosted as the app hosts a fragment by class name (ATStartFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentsTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    /** FragmentTask hosted by ATStartFragment, once it has chosen its page. */
    private static FragmentTask hostTaskPage() {
        // A bare Activity serves as the screen ATStartFragment.start starts from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ATStartFragment.start(from, FragmentTask.class, "任务");
        ATStartFragment host = PlatformStandIn.next(from, ATStartFragment.class);
        // Looked up by its class name as tag. A different tag would return null, and the wait
        // below would fail on it.
        FragmentTask task = (FragmentTask) host.getSupportFragmentManager().findFragmentByTag(FragmentTask.class.getName());
        // The page is added after the host starts, so the container is empty at first, hence the
        // wait.
        PlatformStandIn.waitFor("the page", () -> task.getChildFragmentManager().findFragmentById(R.id.container) != null);
        return task;
    }

    @Test
    public void pointsPageEarnsPointsForSigningIn() {
        PlatformStandIn.signInBySms("13900130601");
        FragmentTask task = hostTaskPage();
        // For a points activity, FragmentTask's own choice is the points page.
        assertTrue(task.getChildFragmentManager().findFragmentById(R.id.container) instanceof FragmentIntegral);
        Activity host = task.requireActivity();
        PlatformStandIn.waitFor("the tasks", () -> Act.rows(host, R.id.taskListView) == 4);
        PlatformStandIn.settle();

        PlatformStandIn.tap(Act.inRow(host, R.id.taskListView, 0, R.id.button));
        PlatformStandIn.waitFor("the points", () -> "10".equals(((MineTextView) host.findViewById(R.id.tvScore)).getText().toString()));
    }

    @Test
    public void invitePageCountsInviteesAndShowsTheRules() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        FragmentTask task = hostTaskPage();
        // What FragmentTask does for an activity of another type than points.
        task.getChildFragmentManager().beginTransaction().replace(R.id.container, new FragmentInvite()).commitNow();
        Activity host = task.requireActivity();
        // The counts arrive after loading. Both tvAllCount and tvAuthCount read 1, with one row in
        // the list.
        PlatformStandIn.waitFor("the invitees", () -> "1".equals(Act.text(host, R.id.tvAllCount)));
        assertEquals("1", Act.text(host, R.id.tvAuthCount));
        assertEquals(1, Act.rows(host, R.id.listView));

        PlatformStandIn.tap(host.findViewById(R.id.btnRule));
        PlatformStandIn.next(host, ATCityActivityRule.class);
    }
}
