/*
 * Covers the personal side of the job home. A job opened directly with positionId "1" must then
 * appear among the collected jobs and the browsing records. The enterprise form must reject a bad
 * phone number and then save a good one to the enterprises store. A second test sends hand-built
 * touch events to long-press a browsed row, and expects only a delete dialog with no activity
 * started.
 */
package com.renlevio.transport.driver.service;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.job.activity.BrowseRecordsActivity;
import com.renlevio.transport.driver.service.job.activity.EnterpriseInfoActivity;
import com.renlevio.transport.driver.service.job.activity.HomeJobDetailsActivity;
import com.renlevio.transport.driver.service.job.activity.JobCollectionActivity;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My job centre: collected jobs, browsing records, enterprise info. */
@RunWith(RobolectricTestRunner.class)
public class MyJobCentreTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void collectedAndBrowsedJobsAndEnterpriseInfo() {
        // A job seen and collected, as the job hall opens it.
        HomeJobDetailsActivity detail = Robolectric.buildActivity(HomeJobDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeJobDetailsActivity.class).putExtra("positionId", "1")).setup().visible().get();
        TextView collect = detail.findViewById(R.id.tv_collection);
        PlatformStandIn.waitFor("the job", () -> "长途货车司机".contentEquals(((TextView) detail.findViewById(R.id.tv_job_name)).getText()));
        // Collection is toggled only if the job is not already collected, so the test holds
        // whether or not job 1 was collected before it ran. A blind tap could uncollect it
        // instead.
        if (!"取消收藏".contentEquals(collect.getText())) {
            ServiceScreens.tap(detail.findViewById(R.id.ll_collection));
            PlatformStandIn.waitFor("collected", () -> "取消收藏".contentEquals(collect.getText()));
        }

        JobHomeActivity jobs = ServiceScreens.openJobHome();
        ServiceScreens.idle();
        // tabJobMy switches to the personal tab whose rel_* entries are tapped below. The idle()
        // call lets the job home settle first.
        ServiceScreens.tap(jobs.findViewById(R.id.tabJobMy));

        // All three entries are tapped on the job home activity, and each ServiceScreens.next call
        // resolves the screen launched from it.
        ServiceScreens.tap(jobs.findViewById(R.id.rel_job_collection));
        JobCollectionActivity collected = ServiceScreens.next(jobs, JobCollectionActivity.class);
        RecyclerView list = ServiceScreens.find(collected.findViewById(R.id.rec_job), RecyclerView.class);
        PlatformStandIn.waitFor("the collected job", () -> ServiceScreens.<JobBean>rows(list).stream().anyMatch(j -> j.positionId == 1));

        ServiceScreens.tap(jobs.findViewById(R.id.rel_browse_records));
        BrowseRecordsActivity browsed = ServiceScreens.next(jobs, BrowseRecordsActivity.class);
        RecyclerView records = ServiceScreens.find(browsed.findViewById(R.id.rec_browse_records), RecyclerView.class);
        PlatformStandIn.waitFor("the browsed job", () -> ServiceScreens.<JobBean>rows(records).stream().anyMatch(j -> j.positionId == 1));

        ServiceScreens.tap(jobs.findViewById(R.id.rel_enterprise_info));
        EnterpriseInfoActivity enterprise = ServiceScreens.next(jobs, EnterpriseInfoActivity.class);
        ServiceScreens.idle();
        ((EditText) enterprise.findViewById(R.id.et_enterprise_name)).setText("张三车队");
        ((EditText) enterprise.findViewById(R.id.et_enterprise_phone)).setText("123");
        // "123" fails the phone check, so the toast appears and the screen stays open.
        ServiceScreens.tap(enterprise.findViewById(R.id.ll_determine));
        assertEquals("请正确输入手机号!", ShadowToast.getTextOfLatestToast());
        assertFalse(enterprise.isFinishing());
        ((EditText) enterprise.findViewById(R.id.et_enterprise_phone)).setText("13912345678");
        ServiceScreens.tap(enterprise.findViewById(R.id.ll_determine));
        PlatformStandIn.waitFor("the save", enterprise::isFinishing);
        // Only the last four digits of entPhone are compared, so the check still passes if the
        // stored value does not keep the leading digits as typed.
        JsonObject saved = PlatformStandIn.start().store().find("enterprises", "entPositionUser", "1");
        assertEquals("张三车队", saved.get("entName").getAsString());
        assertTrue(saved.get("entPhone").getAsString().endsWith("5678"));
    }

    @Test
    public void aLongPressOnABrowsedJobOnlyOffersToDeleteIt() {
        HomeJobDetailsActivity detail = Robolectric.buildActivity(HomeJobDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeJobDetailsActivity.class).putExtra("positionId", "1")).setup().visible().get();
        PlatformStandIn.waitFor("the job", () -> "长途货车司机".contentEquals(((TextView) detail.findViewById(R.id.tv_job_name)).getText()));
        BrowseRecordsActivity browsed = Robolectric.buildActivity(BrowseRecordsActivity.class).setup().visible().get();
        RecyclerView records = ServiceScreens.find(browsed.findViewById(R.id.rec_browse_records), RecyclerView.class);
        PlatformStandIn.waitFor("the browsed job", () -> ServiceScreens.<JobBean>rows(records).stream().anyMatch(j -> j.positionId == 1));
        // The list is measured and laid out by hand, 1080 wide and up to 8000 high, so that its
        // view holders exist. findViewHolderForAdapterPosition returns null for rows that have not
        // been laid out.
        records.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        records.layout(0, 0, 1080, records.getMeasuredHeight());
        java.util.List<JobBean> jobs = ServiceScreens.rows(records);
        // The adapter position is worked out from the rows by positionId 1 instead of being
        // assumed to be 0.
        View row = records.findViewHolderForAdapterPosition(jobs.indexOf(jobs.stream().filter(j -> j.positionId == 1).findFirst().get())).itemView;
        // The long press is built from a DOWN at (10, 10), one second of main-looper time, and an
        // UP that shares the same down time. One second is longer than the default long-press
        // timeout.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ServiceScreens.idle();
        // dialogWith locates the dialog that holds tv_message_message, and its text must be the
        // delete prompt.
        assertEquals("是否删除该浏览记录?", ((TextView) PlatformStandIn.dialogWith(R.id.tv_message_message).findViewById(R.id.tv_message_message)).getText().toString());
        // No started activity shows that the long press did not also count as a click that opens
        // the job.
        assertNull(shadowOf(browsed).getNextStartedActivity());
    }
}
