package com.renlevio.transport.driver.activity;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.activity.ATLuck;
import com.renlevio.transport.driver.ui.activity.ATWinningRecord;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The lottery screen (opened by its manifest entry; nothing in the app opens it): one draw for
 * a new driver, then none left, and the prize in my prizes.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Test
    public void theOnlyDrawIsUsedUp() {
        PlatformStandIn.signInBySms("13900130401");
        ATLuck luck = Act.open(ATLuck.class);
        PlatformStandIn.waitFor("the prizes and a draw", () -> Act.rows(luck, R.id.luckView) == 9
                && "1".equals(Act.text(luck, R.id.tvBalance)));

        PlatformStandIn.tap(Act.inRow(luck, R.id.luckView, 4, 0));
        PlatformStandIn.waitFor("the draw", () -> "0".equals(Act.text(luck, R.id.tvBalance)));

        // With no draw left, the start button starts none.
        PlatformStandIn.tap(Act.inRow(luck, R.id.luckView, 4, 0));
        Act.idle();
        assertEquals("0", Act.text(luck, R.id.tvBalance));

        // My prizes, the title bar's right title, lists the prize drawn.
        PlatformStandIn.tap(luck.getTitleBar().getRightView());
        ATWinningRecord prizes = PlatformStandIn.next(luck, ATWinningRecord.class);
        PlatformStandIn.waitFor("my prize", () -> Act.rows(prizes, R.id.listView) == 1);
    }
}
