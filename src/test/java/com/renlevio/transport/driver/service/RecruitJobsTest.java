/*
 * Drives the driver job screens in Robolectric, with the platform started once per class and a
 * driver signed in before each test. Each test reaches JobHomeActivity, either through ATMain's
 * deep link or through ServiceScreens.openJobHome. It then calls hall to switch to the job hall
 * tab and get its list. After waiting for rows, it works the sort menu, the filter panel or a
 * row's phone icon.
 */
package com.renlevio.transport.driver.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.job.fragment.DriverRecruitHomeFragment;
import com.renlevio.transport.driver.service.job.fragment.RecruitManageFragment;
import com.renlevio.transport.driver.service.widgets.HomeFilterView;
import com.renlevio.transport.driver.service.widgets.SortMenuView;
import com.renlevio.transport.driver.ui.ATMain;
import com.hjq.widget.view.dropdownmenu.DropDownMenu;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver job hall, reached through ATMain's deep link; filters, sort and the call. */
@RunWith(RobolectricTestRunner.class)
public class RecruitJobsTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void signIn() {
        ServiceScreens.signIn();
    }

    @Test
    public void deepLinkOpensRecruitingThenTheJobHall() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ATMain.class).setData(Uri.parse("renlevio://main?ac=driverList"));
        // setup runs create, start and resume, so ATMain handles the link's ac value and routes
        // onward. The routed screen is then taken from the application's started-activity queue.
        Robolectric.buildActivity(ATMain.class, link).setup();
        JobHomeActivity jobs = ServiceScreens.routed(JobHomeActivity.class);
        ServiceScreens.idle();
        // Before the hall tab is tapped, the visible fragment must be the recruiting one, so the
        // deep link lands on recruiting first.
        assertTrue(visible(jobs) instanceof RecruitManageFragment);

        RecyclerView list = hall(jobs);
        // Rows arriving shows that the hall loads its list after the tab switch.
        ServiceScreens.waitSomeRows(list);
    }

    @Test
    public void sortingByPayPutsTheBestPaidFirst() {
        RecyclerView list = hall(ServiceScreens.openJobHome());
        ServiceScreens.waitSomeRows(list);
        View root = list.getRootView();
        DropDownMenu menu = root.findViewById(R.id.dropdownMenu);
        SortMenuView sort = ServiceScreens.find(menu, SortMenuView.class);
        // The sort tab is found by its label under the dropdown menu and tapped to open the
        // SortMenuView. Row 1 of its inner list is the pay sort this test chooses.
        ServiceScreens.tap(ServiceScreens.withText(menu, "智能排序"));
        ServiceScreens.tapRow(ServiceScreens.find(sort, RecyclerView.class), 1);
        // rows is read twice: the empty check keeps get(0) from throwing while the list reloads,
        // and the wait ends once the first job's positionId is 1.
        PlatformStandIn.waitFor("the best paid first", () -> !ServiceScreens.<JobBean>rows(list).isEmpty()
                && ServiceScreens.<JobBean>rows(list).get(0).positionId == 1);
    }

    @Test
    public void filteringByLicenceKeepsMatchingJobs() {
        RecyclerView list = hall(ServiceScreens.openJobHome());
        ServiceScreens.waitSomeRows(list);
        View root = list.getRootView();
        HomeFilterView filter = ServiceScreens.find(root, HomeFilterView.class);
        // Opening the filter tab shows the HomeFilterView. Its licence list must hold all 4 rows
        // before tapping, since tapInRow fails when no holder exists for a position.
        ServiceScreens.tap(ServiceScreens.withText(root.findViewById(R.id.dropdownMenu), "筛选"));
        RecyclerView licences = filter.findViewById(R.id.drivingLicenseListView);
        ServiceScreens.waitRows(licences, 4);
        ServiceScreens.tapRow(licences, 2); // B2
        ServiceScreens.tapRow(licences, 3); // C1
        ServiceScreens.tap(filter.findViewById(R.id.btnConfirm));
        // Only the set of positionIds is compared, so order and duplicates don't matter. Licence
        // rows 2 and 3 must leave exactly jobs 2 and 3.
        PlatformStandIn.waitFor("the B2 and C1 jobs", () -> ServiceScreens.<JobBean>rows(list).stream()
                .map(j -> j.positionId).collect(java.util.stream.Collectors.toSet()).equals(java.util.Set.of(2, 3)));
    }

    @Test
    public void filterJoinsTheChosenCodesAndResets() {
        RecyclerView list = hall(ServiceScreens.openJobHome());
        HomeFilterView filter = ServiceScreens.find(list.getRootView(), HomeFilterView.class);
        // With nothing chosen, the parameter string is empty.
        assertEquals("", filter.getParams().getParamString());
        ServiceScreens.tap(ServiceScreens.withText(list.getRootView().findViewById(R.id.dropdownMenu), "筛选"));
        RecyclerView licences = filter.findViewById(R.id.drivingLicenseListView);
        RecyclerView positions = filter.findViewById(R.id.positionListView);
        ServiceScreens.waitRows(licences, 4);
        ServiceScreens.waitRows(positions, 3);
        ServiceScreens.tapRow(licences, 1);
        ServiceScreens.tapRow(licences, 2);
        ServiceScreens.tapRow(positions, 0);
        String params = filter.getParams().getParamString();
        // Licence rows 1 and 2 join into A2,B2. The comma may come through URL-encoded as %2C, so
        // both forms pass, and the whole string is the failure message.
        assertTrue(params, params.contains("positionDriverLicenseCode=A2,B2") || params.contains("positionDriverLicenseCode=A2%2CB2"));
        // Row 0 of the position list contributes the code P1.
        assertTrue(params, params.contains("positionClassifyCodes=P1"));
        // Reset must clear every choice, bringing the string back to empty.
        ServiceScreens.tap(filter.findViewById(R.id.btnReset));
        assertEquals("", filter.getParams().getParamString());
    }

    @Test
    public void callingDialsTheEmployer() {
        RecyclerView list = hall(ServiceScreens.openJobHome());
        ServiceScreens.waitSomeRows(list);
        // Taps the phone icon inside row 0 rather than the row itself.
        ServiceScreens.tapInRow(list, 0, R.id.iv_phone);
        // The dial intent comes from the application's started-activity queue. Its data must be
        // tel: followed by row 0's contact number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ServiceScreens.<JobBean>rows(list).get(0).positionContactNumber, dial.getDataString());
    }

    /** Switches to the job hall tab and returns its list. */
    static RecyclerView hall(JobHomeActivity jobs) {
        // Runs pending main-looper work before the tab is tapped.
        ServiceScreens.idle();
        ServiceScreens.tap(jobs.findViewById(R.id.tabJobHome));
        Fragment shown = visible(jobs);
        assertTrue(shown instanceof DriverRecruitHomeFragment);
        // The list is the first RecyclerView found depth first inside the dropdown container of
        // the hall fragment's view.
        return ServiceScreens.find(shown.getView().findViewById(R.id.dd_container_view), RecyclerView.class);
    }

    /**
     * Returns the activity's first visible fragment, or null when none is visible. Callers check
     * it with instanceof, so a null fails their assertion.
     */
    static Fragment visible(JobHomeActivity jobs) {
        List<Fragment> all = jobs.getSupportFragmentManager().getFragments();
        return all.stream().filter(Fragment::isVisible).findFirst().orElse(null);
    }
}
