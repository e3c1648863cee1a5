/*
 * Drives one job through the job hall under Robolectric: it finds the row whose positionId is 2,
 * opens its detail screen and checks the name and pay, toggles collection on and off, taps the
 * phone number, then taps the title bar's right view. The platform is started once per class, and
 * sign-in runs before each test. The detail assertions depend on the data the platform serves for
 * job 2.
 */
package com.renlevio.transport.driver.service;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.job.activity.HomeJobDetailsActivity;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A job's details from the job hall; collect and uncollect it, call, share. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void collectCallAndShareAJob() {
        RecyclerView hall = RecruitJobsTest.hall(ServiceScreens.openJobHome());
        ServiceScreens.waitSomeRows(hall);
        // The rows are scanned from the top until positionId 2. If no such row exists, get(row)
        // throws IndexOutOfBoundsException once row reaches the list size, so the test fails
        // instead of looping forever.
        int row = 0;
        while (ServiceScreens.<JobBean>rows(hall).get(row).positionId != 2) {
            row++;
        }
        ServiceScreens.tapRow(hall, row);
        HomeJobDetailsActivity detail = ServiceScreens.next((android.app.Activity) hall.getContext(), HomeJobDetailsActivity.class);
        TextView name = detail.findViewById(R.id.tv_job_name);
        // The name is awaited before any other field is read, so the money and collect checks
        // below run against the loaded job and not the layout's initial text.
        PlatformStandIn.waitFor("the job", () -> "城配司机".contentEquals(name.getText()));
        assertEquals("6000-8000元/月", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        TextView collect = detail.findViewById(R.id.tv_collection);
        assertEquals("收藏", collect.getText().toString());

        // Each tap is followed by its own wait. Otherwise the second tap could land before the
        // label shows 取消收藏, and the final state would not prove the label returns to 收藏.
        ServiceScreens.tap(detail.findViewById(R.id.ll_collection));
        PlatformStandIn.waitFor("collected", () -> "取消收藏".contentEquals(collect.getText()));
        ServiceScreens.tap(detail.findViewById(R.id.ll_collection));
        PlatformStandIn.waitFor("uncollected", () -> "收藏".contentEquals(collect.getText()));

        ServiceScreens.tap(detail.findViewById(R.id.tv_phone));
        // The dial tap is read back from the application's shadow as the next started activity,
        // and its data must be the tel: URI for the job's number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13800000002", dial.getDataString());

        // The share action sits on the title bar's right view, and the only check is that the
        // latest dialog exists and is showing.
        ServiceScreens.tap(ServiceScreens.find(detail.getWindow().getDecorView(), TitleBar.class).getRightView());
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertEquals(true, share.isShowing());
    }
}
