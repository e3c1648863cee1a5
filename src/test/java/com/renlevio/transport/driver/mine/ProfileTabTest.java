/*
 * Exercises the profile tab of ATMain and the screens its entries open, for the seeded DRIVER
 * account. mineTab signs in, switches the bottom bar to the profile tab through Screens.mineTab
 * and waits for the deal count, so every test starts on a loaded tab. Entries are clicked by their
 * shown text, and the next screen is opened from the intent that the tab's activity started.
 */
package com.renlevio.transport.driver.mine;

import android.view.View;
import android.widget.TextView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.other.ATEmpty;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.mine.BlackListActivity;
import com.renlevio.transport.driver.ui.mine.ATMyEvaluate;
import com.renlevio.transport.driver.ui.mine.FragmentMine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile tab and the screens its entry grid opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @org.junit.Before
    @org.junit.After
    public void close() {
        Screens.closeAll();
    }

    private static View mineTab() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMain main = Screens.open(ATMain.class);
        FragmentMine mine = Screens.mineTab(main);
        // Text in the deal counter shows the statistics have answered; the tests read the tab only
        // after that.
        PlatformStandIn.waitFor("the statistics", () -> ((com.yy.mobile.rollingtextview.RollingTextView)
                mine.getView().findViewById(R.id.tvDealCount)).getText().length() > 0);
        return mine.getView();
    }

    @Test
    public void profileTabShowsTheUserAndStatistics() {
        View tab = mineTab();
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tvName)).getText().toString());
        assertEquals("高栏", ((TextView) tab.findViewById(R.id.tvTruckType)).getText().toString());
        assertEquals("13米", ((TextView) tab.findViewById(R.id.tvTruckSize)).getText().toString());
        // The VIP badge is expected to be shown for this account.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_vip).getVisibility());
        // withText matches only shown views, so this also checks that the blacklist entry is
        // visible.
        assertNotNull(Screens.withText(tab, "黑名单"));
    }

    @Test
    public void comingSoonPagesCarryTheirTitle() {
        View tab = mineTab();
        // An entry without a screen of its own opens ATEmpty, which must show the entry's title.
        Screens.click(tab, "回单邮寄");
        // The tab view's context is the main activity, which is the one that started the next
        // screen.
        ATEmpty empty = Screens.next((android.app.Activity) tab.getContext(), ATEmpty.class);
        assertNotNull(Screens.withText(empty, "回单邮寄"));
    }

    @Test
    public void blacklistListsAndSearchFindsNothing() {
        View tab = mineTab();
        Screens.click(tab, "黑名单");
        BlackListActivity black = Screens.next((android.app.Activity) tab.getContext(), BlackListActivity.class);
        PlatformStandIn.waitFor("the blacklist", () -> Screens.rows(black, R.id.black_list) > 0);

        // Searching with an empty box only toasts a request for a phone or plate number.
        Screens.tap(black, R.id.tv_search);
        assertEquals("请输入手机号/车牌号", ShadowToast.getTextOfLatestToast());

        Screens.type(black, R.id.et_search, "京A00000");
        Screens.tap(black, R.id.tv_search);
        // Two seconds of main-looper time let the search answer and the list update land.
        Screens.idleFor(2);
        assertEquals(View.VISIBLE, black.findViewById(R.id.rl_no_data).getVisibility());
        // After a search, the button's text turns to 取消 ("cancel").
        assertEquals("取消", Screens.text(black, R.id.tv_search));
    }

    @Test
    public void evaluationsShowTheScoreSummary() {
        View tab = mineTab();
        Screens.click(tab, "我的评价");
        // opened checks that the tab started ATMyEvaluate. openShown then opens a fresh instance
        // laid out on screen, since its pager makes pages only when shown.
        PlatformStandIn.opened((android.app.Activity) tab.getContext(), ATMyEvaluate.class);
        ATMyEvaluate ev = Screens.openShown(ATMyEvaluate.class);
        PlatformStandIn.waitFor("the summary", () -> Screens.text(ev, R.id.tvRatio).length() > 0);
        // Ratio, score and signature come from the seeded account's evaluation summary.
        assertEquals("50%", Screens.text(ev, R.id.tvRatio));
        assertEquals("3.5", Screens.text(ev, R.id.tvScore));
        assertEquals("安全第一", Screens.text(ev, R.id.tvSign));

        ((com.google.android.material.tabs.TabLayout) ev.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab shows the filter labelled 差评(1.0). The test waits for it and settles
        // pending work before clicking it.
        PlatformStandIn.waitFor("the received evaluations", () -> Screens.withText(ev, "差评(1.0)") != null);
        PlatformStandIn.settle();
        Screens.click(ev.getWindow().getDecorView(), "差评(1.0)");
        // Filtering must show the bad review's text and hide the good one's.
        PlatformStandIn.waitFor("the bad one alone", () -> Screens.withText(ev, "晚到了一小时") != null
                && Screens.withText(ev, "司机准时，服务好") == null);
    }
}
