/*
 * Posts a driver job through ReleasePositionActivity, which openForm reaches from the job home's
 * release button, and checks the form's validation. The full path fills the form and writes
 * details in EditPositionDetailActivity. It hands that screen's result back to the form, then
 * posts and reads the stored job. The incomplete path taps post with fields missing, checks each
 * toast and confirms nothing was stored.
 */
package com.renlevio.transport.driver.service;

import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.job.activity.EditPositionDetailActivity;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;
import com.renlevio.transport.driver.service.job.activity.ReleasePositionActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Posting a driver job from the recruiting tab, with the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseJobTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    /** The form as the recruiting tab's post button opens it. */
    static ReleasePositionActivity openForm() {
        JobHomeActivity jobs = ServiceScreens.openJobHome();
        // Pending work runs before the release button is tapped, and next then builds the activity
        // the job home started.
        ServiceScreens.idle();
        ServiceScreens.tap(jobs.findViewById(R.id.iv_release));
        return ServiceScreens.next(jobs, ReleasePositionActivity.class);
    }

    @Test
    public void postingAJobPublishesIt() {
        ReleasePositionActivity form = openForm();
        RadioButton b2 = form.findViewById(R.id.rb_b2);
        // The B2 button's label arrives with the licence data. Waiting for it keeps the later tap
        // from hitting an unfilled button.
        PlatformStandIn.waitFor("the licences", () -> "B2".contentEquals(b2.getText()));
        ((EditText) form.findViewById(R.id.et_position_name)).setText("牵引车司机");
        ServiceScreens.tap(form.findViewById(R.id.rb_month));
        ((EditText) form.findViewById(R.id.et_salary_start)).setText("9000");
        ((EditText) form.findViewById(R.id.et_salary_end)).setText("11000");
        ServiceScreens.tap(b2);

        ServiceScreens.tap(form.findViewById(R.id.rl_edit_position));
        EditPositionDetailActivity editor = ServiceScreens.next(form, EditPositionDetailActivity.class);
        ((EditText) editor.findViewById(R.id.et_edit)).setText("跑青岛港，五险");
        ServiceScreens.tap(editor.findViewById(R.id.ll_save));
        assertEquals(true, editor.isFinishing());
        // Robolectric doesn't pass the editor's result back to the separately built form. So the
        // form's started-for-result intent, the editor's result code and its result intent are
        // delivered by hand; without this the form has no details.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        ServiceScreens.tap(form.findViewById(R.id.ll_release));
        // The form finishes once the post goes through, so the store is read only after that.
        PlatformStandIn.waitFor("the post", form::isFinishing);
        JsonObject job = PlatformStandIn.start().store().find("jobs", "positionName", "牵引车司机");
        assertNotNull(job);
        assertEquals("跑青岛港，五险", job.get("positionDetails").getAsString());
        assertEquals("B2", job.get("positionDriverLicenseCode").getAsString());
        // The stored job carries the details text, the B2 licence code and a positionStatus of 0.
        assertEquals("0", job.get("positionStatus").getAsString());
    }

    @Test
    public void anIncompleteFormIsNotSent() {
        ReleasePositionActivity form = openForm();
        // An empty form gets the name toast first. Each later step fills one more field, and the
        // expected toast moves on to the next missing item.
        ServiceScreens.tap(form.findViewById(R.id.ll_release));
        assertEquals("请输入职位名称", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_position_name)).setText("临时司机");
        ServiceScreens.tap(form.findViewById(R.id.ll_release));
        assertEquals("请选择结算方式", ShadowToast.getTextOfLatestToast());

        ServiceScreens.tap(form.findViewById(R.id.rb_day));
        ((EditText) form.findViewById(R.id.et_salary_start)).setText("300");
        ServiceScreens.tap(form.findViewById(R.id.ll_release));
        assertEquals("请完善职位详情", ShadowToast.getTextOfLatestToast());
        // After the last failed tap, the form stays open and no job with that name was stored.
        assertFalse(form.isFinishing());
        assertNull(PlatformStandIn.start().store().find("jobs", "positionName", "临时司机"));
    }
}
