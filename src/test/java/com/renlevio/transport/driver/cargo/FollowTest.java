/*
 * Tests the screen of cargo owners the driver follows. Before each test the driver is signed in,
 * ATFollowOwner is opened and the test waits for the followed-owners list to fill.
 * FragmentMyFollow holds two lists: the driver's follows, inside a PagerRecyclerView, and the list
 * in recyclerView that followBackThenBatchUnfollow reads as the owners following the driver.
 * indexOf finds an owner's row by carrier id in either list. The tests follow an owner back and
 * then unfollow in edit mode, toggle a follow from a row, read the cargo tab and open an owner's
 * page.
 */
package com.renlevio.transport.driver.cargo;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.FollowUser;
import com.renlevio.transport.driver.ui.follow.ATFollowOwner;
import com.renlevio.transport.driver.ui.follow.FragmentFollowCargo;
import com.renlevio.transport.driver.ui.follow.FragmentMyFollow;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cargo owners the driver follows (ATFollowOwner, as the mine tab opens it) and an owner's page. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /**
     * Set again for each test in openFollowedOwners.
     */
    private ATFollowOwner screen;
    private FragmentMyFollow follows;

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void openFollowedOwners() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        Screens.waitFor("the user", () -> !SpUtils.getUserInfo().isEmptyUser());
        screen = Screens.open(ATFollowOwner.class, new Intent(RuntimeEnvironment.getApplication(), ATFollowOwner.class));
        follows = Screens.fragment(screen, FragmentMyFollow.class);
        // Every test starts with at least one followed owner listed.
        Screens.waitFor("my followed owners", () -> !myFollows().getData().isEmpty());
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private RecyclerView myFollowList() {
        // The RecyclerView that does the work sits inside the PagerRecyclerView.
        return ((PagerRecyclerView<?>) follows.requireView().findViewById(R.id.myFollowListView)).getListView();
    }

    private BaseQuickAdapter<?, ?> myFollows() {
        return (BaseQuickAdapter<?, ?>) myFollowList().getAdapter();
    }

    private BaseQuickAdapter<?, ?> followers() {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) follows.requireView().findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Returns -1 when no row has that carrier id, which is why the waits compare the result with
     * zero.
     */
    private int indexOf(BaseQuickAdapter<?, ?> adapter, long carrierId) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((FollowUser) adapter.getData().get(i)).getCarrierId() == carrierId) {
                return i;
            }
        }
        return -1;
    }

    private void tapFollowButton(RecyclerView list, int row) {
        // Idles first so the row is laid out. Otherwise findViewHolderForAdapterPosition returns
        // null and the tap fails.
        Screens.idle();
        Screens.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnFollow));
    }

    @Test
    public void followBackThenBatchUnfollow() {
        // Owner 102 has to appear in the second list before the driver can follow back.
        Screens.waitFor("who follows me", () -> indexOf(followers(), 102) >= 0);
        tapFollowButton(follows.requireView().findViewById(R.id.recyclerView), indexOf(followers(), 102));
        Screens.waitFor("owner 102 among my follows", () -> indexOf(myFollows(), 102) >= 0);

        // Edit mode makes a row click select the row instead of opening it, and delete then asks
        // for confirmation.
        Screens.tap(follows.requireView().findViewById(R.id.btnEdit));
        Screens.clickRow(myFollowList(), indexOf(myFollows(), 102));
        Screens.tap(follows.requireView().findViewById(R.id.btnDelete));
        Screens.tap(PlatformStandIn.dialogWith(R.id.btnConfirm).findViewById(R.id.btnConfirm));
        Screens.waitFor("owner 102 unfollowed", () -> indexOf(myFollows(), 102) < 0);
    }

    @Test
    public void unfollowAndFollowFromTheRow() {
        // The row index and the owner object are taken once. Both taps act on that row, and the
        // waits read the flag on that same object, which means they expect the app to update it in
        // place.
        int row = indexOf(myFollows(), 101);
        FollowUser owner = (FollowUser) myFollows().getData().get(row);
        tapFollowButton(myFollowList(), row);
        Screens.waitFor("owner 101 unfollowed", () -> !owner.isFollowed());
        tapFollowButton(myFollowList(), row);
        Screens.waitFor("owner 101 followed again", owner::isFollowed);
    }

    @Test
    public void cargoOfFollowedOwners() {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idles so the fragment of the selected tab is attached before it is looked up.
        Screens.idle();
        FragmentFollowCargo cargo = Screens.fragment(screen, FragmentFollowCargo.class);
        Screens.waitFor("their cargo", () -> !Screens.cargoRows(cargo).getData().isEmpty());
        // ids accepts the fragment because FragmentFollowCargo is a FragmentHomeFind. containsAll
        // checks that every listed cargo is among the three, not that all three are shown.
        assertTrue(List.of(1001, 1002, 1005).containsAll(CargoHallTest.ids(cargo)));
    }

    @Test
    public void anOwnersPageWithCargoAndEvaluations() {
        // Without edit mode, a row click opens that owner's page.
        Screens.clickRow(myFollowList(), indexOf(myFollows(), 101));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ATCargoOwner.class.getName(), next.getComponent().getClassName());
        ATCargoOwner owner = Screens.open(ATCargoOwner.class, next);
        // Either of two seeded labels counts as the owner's name.
        Screens.waitFor("the owner's name", () -> Screens.text(owner.getWindow().getDecorView(), "王建国") != null
                || Screens.text(owner.getWindow().getDecorView(), "王老板") != null);
        // dataRows adds up the rows of every shown quick-adapter list, so any cargo or evaluation
        // row satisfies this wait.
        Screens.waitFor("the owner's cargo", () -> Screens.dataRows(owner.getWindow().getDecorView()) > 0);
    }
}
