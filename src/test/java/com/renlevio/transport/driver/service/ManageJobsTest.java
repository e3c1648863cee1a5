/*
 * Checks the recruiting tab's list of the user's own posted jobs. Every row must belong to the
 * signed-in recruiter, job 3 is switched off and back on, job 4 is deleted through a confirm
 * dialog, and job 3's row then opens its recruiting details. Each change is confirmed first in the
 * platform's jobs store and then by waiting for the list to reload. The helpers find rows by
 * positionId, so positions are looked up again after every reload instead of being kept.
 */
package com.renlevio.transport.driver.service;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;
import com.renlevio.transport.driver.service.job.activity.RecruitJobDetailsActivity;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.job.fragment.RecruitFragment;
import com.renlevio.transport.driver.service.job.fragment.RecruitManageFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My posted jobs on the recruiting tab: switch one off and on, delete a failed one, details. */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void switchDeleteAndOpenMyJobs() {
        JobHomeActivity jobs = ServiceScreens.openJobHome();
        RecyclerView mine = allTab(jobs);
        // Both jobs must be present before any tap, because row() returns -1 for a missing id.
        PlatformStandIn.waitFor("my jobs", () -> row(mine, 3) >= 0 && row(mine, 4) >= 0);
        // Every row must carry positionRecruitUser 1.
        assertTrue(ServiceScreens.<JobBean>rows(mine).stream().allMatch(j -> j.positionRecruitUser == 1));

        // The switch is pressed in the row found at this moment. After the reload the index can
        // differ, so row(mine, 3) is called again before the second press.
        ServiceScreens.tapInRow(mine, row(mine, 3), R.id.iv_switch);
        // The store's positionStatus must go to 1 and later back to 0. The list's copy of the job
        // is awaited separately, because the adapter only changes when the list reloads.
        PlatformStandIn.waitFor("job 3 ended", () -> status(3) == 1);
        PlatformStandIn.waitFor("the list reloaded", () -> row(mine, 3) >= 0 && job(mine, 3).positionStatus == 1);
        ServiceScreens.tapInRow(mine, row(mine, 3), R.id.iv_switch);
        PlatformStandIn.waitFor("job 3 recruiting again", () -> status(3) == 0);

        PlatformStandIn.waitFor("the list reloaded", () -> row(mine, 4) >= 0);
        ServiceScreens.tapInRow(mine, row(mine, 4), R.id.iv_delete);
        // The delete tap raises a confirm dialog, and the job is removed only after tv_ui_confirm
        // inside it is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ServiceScreens.tap(confirm.findViewById(R.id.tv_ui_confirm));
        // The deletion is proven by find returning null for positionId 4.
        PlatformStandIn.waitFor("job 4 deleted", () -> PlatformStandIn.start().store().find("jobs", "positionId", "4") == null);

        PlatformStandIn.waitFor("the list reloaded", () -> row(mine, 3) >= 0);
        ServiceScreens.tapRow(mine, row(mine, 3));
        RecruitJobDetailsActivity detail = ServiceScreens.next(jobs, RecruitJobDetailsActivity.class);
        PlatformStandIn.waitFor("the details", () -> "副驾驶".contentEquals(((android.widget.TextView) detail.findViewById(R.id.tv_job_name)).getText()));
    }

    /** The list of the first status tab ("全部") of the recruiting tab. */
    static RecyclerView allTab(JobHomeActivity jobs) {
        // Pending main-looper work runs first, so the recruiting fragment is in place before its
        // child fragments are searched.
        ServiceScreens.idle();
        RecruitManageFragment manage = (RecruitManageFragment) RecruitJobsTest.visible(jobs);
        // Waiting for a resumed RecruitFragment keeps findFirst().get() below from throwing on an
        // empty stream.
        PlatformStandIn.waitFor("the first status tab", () -> manage.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RecruitFragment && f.isResumed()));
        Fragment all = manage.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecruitFragment && f.isResumed()).findFirst().get();
        // The RecyclerView is searched for inside the rec_job view instead of casting that view
        // directly.
        return ServiceScreens.find(all.getView().findViewById(R.id.rec_job), RecyclerView.class);
    }

    /**
     * Does a linear scan by positionId and returns -1 when the id is absent. The waits treat -1 as
     * a signal that the list has not loaded yet.
     */
    static int row(RecyclerView list, long id) {
        List<JobBean> rows = ServiceScreens.rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).positionId == id) {
                return i;
            }
        }
        return -1;
    }

    static JobBean job(RecyclerView list, long id) {
        // Call this only once row() is known to be non-negative, because get(-1) throws.
        return ServiceScreens.<JobBean>rows(list).get(row(list, id));
    }

    static int status(long id) {
        // Reads the status straight from the store. It is used only for job 3, which is never
        // deleted, because a null from find would throw here.
        return PlatformStandIn.start().store().find("jobs", "positionId", String.valueOf(id)).get("positionStatus").getAsInt();
    }
}
