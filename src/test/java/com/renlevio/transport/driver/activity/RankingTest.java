/*
 * Signs in as DROPPED and pauses and resumes the main screen, which makes it check the ranking. It
 * then searches the shown dialogs for the ranking notice and follows it to ATRankList. ranking()
 * is the shared path for both tests and returns only once the list has exactly four rows. One test
 * checks the driver's own rank and total and opens the rules. The other walks through the past
 * periods, one period's ranking and the driver's own history.
 */
package com.renlevio.transport.driver.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.activity.ATHistoryRank;
import com.renlevio.transport.driver.ui.activity.ATHistoryRankList;
import com.renlevio.transport.driver.ui.activity.ATMyHistory;
import com.renlevio.transport.driver.ui.activity.ATRankList;
import com.renlevio.transport.driver.ui.activity.ATRules;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A driver who dropped out of the top three is told so on the cargo tab and led to the
 * ranking, with its rules, past periods and his own history.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    /** Seeded: second place before, now fifth of the current period. */
    private static final String DROPPED = "13800000005";

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    private static ATRankList ranking() {
        PlatformStandIn.signIn(DROPPED);
        // Keeps the controller rather than just the activity, so the lifecycle can be driven again
        // below.
        ActivityController<ATMain> screen = Robolectric.buildActivity(ATMain.class).setup().visible();
        ATMain main = screen.get();
        Act.idle();
        // The ranking is checked when the driver comes back to the cargo tab.
        screen.pause().resume();
        // The lambda below can only hand the found dialog out through a final holder like this
        // one.
        AtomicReference<Dialog> notice = new AtomicReference<>();
        PlatformStandIn.waitFor("the ranking notice", () -> {
            // Several dialogs may be shown at once, so each is checked for the notice text rather
            // than taking the latest. A later match overwrites an earlier one.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(R.id.tv_ui_content);
                // Dialogs without tv_ui_content give null here, so the null check must come before
                // the text is read.
                if (d.isShowing() && message != null && message.getText().toString().contains("跌出排行榜前三名")) {
                    notice.set(d);
                }
            }
            return notice.get() != null;
        });
        // Confirming the notice opens ATRankList from ATMain.
        PlatformStandIn.tap(notice.get().findViewById(R.id.tv_ui_confirm));
        ATRankList rank = PlatformStandIn.next(main, ATRankList.class);
        PlatformStandIn.waitFor("the ranking", () -> Act.rows(rank, R.id.rankList) == 4);
        return rank;
    }

    @Test
    public void droppedDriverSeesHisRank() {
        ATRankList rank = ranking();
        assertEquals("4", Act.text(rank, R.id.tvMyRank));
        assertEquals("1", Act.text(rank, R.id.tvMyTotal));
        PlatformStandIn.tap(rank.findViewById(R.id.btnRule));
        ATRules rules = PlatformStandIn.next(rank, ATRules.class);
        assertNotNull(rules);
    }

    @Test
    public void pastPeriodsAndMyHistory() {
        ATRankList rank = ranking();
        PlatformStandIn.tap(rank.findViewById(R.id.btnHistory));
        ATHistoryRankList periods = PlatformStandIn.next(rank, ATHistoryRankList.class);
        // Waits for at least two periods. The first row's button then opens that period's ranking.
        PlatformStandIn.waitFor("the periods", () -> Act.rows(periods, R.id.listView) >= 2);
        PlatformStandIn.tap(Act.inRow(periods, R.id.listView, 0, R.id.button));
        ATHistoryRank period = PlatformStandIn.next(periods, ATHistoryRank.class);
        PlatformStandIn.waitFor("the period's ranking", () -> Act.rows(period, R.id.listView) >= 3);
        assertEquals("No.3", Act.text(period, R.id.tvMyRank));

        // The my-prize button is tapped on the ranking screen itself, after the period screens
        // were opened from it.
        PlatformStandIn.tap(rank.findViewById(R.id.btnMyPrize));
        ATMyHistory mine = PlatformStandIn.next(rank, ATMyHistory.class);
        PlatformStandIn.waitFor("my history", () -> Act.rows(mine, R.id.listView) >= 1);
    }
}
