/*
 * Covers three areas for signed-in accounts: evaluating a cargo owner from ATMyEvaluate through
 * ATEvaluate, the input checks of CostCalculationActivity and its hand-off to the result screen,
 * and saving nickname and signature on ATPersonalInfor. Calculator tests build the screen through
 * calculator, which puts a ParameterBean route in the "data" extra and waits until the driver's
 * truck is shown. Outcomes are read from toasts, started intents, the refetched SpUtils user, or
 * records in PlatformStandIn.start().store().
 */
package com.renlevio.transport.driver.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ParameterBean;
import com.renlevio.transport.driver.ui.mine.ATMyEvaluate;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfor;
import com.renlevio.transport.driver.ui.mine.CostCalculationActivity;
import com.renlevio.transport.driver.ui.mine.CostCalculationResultActivity;
import com.renlevio.transport.driver.ui.order.ATEvaluate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Evaluating a cargo owner, the cost calculator and the older profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @org.junit.Before
    @org.junit.After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void pendingOrderIsEvaluated() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMyEvaluate my = Screens.openShown(ATMyEvaluate.class);
        // findViewById returns null until the pending list has a row with a confirm button, so the
        // wait ends once an order is listed.
        PlatformStandIn.waitFor("the pending orders", () -> my.findViewById(R.id.btnConfirm) != null);
        assertEquals("日用百货.12吨", Screens.text(my, R.id.tvCargo));
        Screens.tap(my.findViewById(R.id.btnConfirm));
        ATEvaluate ev = Screens.next(my, ATEvaluate.class);
        ViewGroup rows = ev.findViewById(R.id.layout);
        // Two dimension rows are expected. The first is left untouched and must still be sent as
        // 5.
        PlatformStandIn.waitFor("the labels", () -> rows.getChildCount() == 2);

        // Taps the third star of the second row's bar, which must be sent as dimensionScore 3.
        rate(rows.getChildAt(1).findViewById(R.id.ratingBar), 3);
        Screens.click(ev.findViewById(R.id.layout), "准时");
        // The first image slot opens the picker that Screens.pick answers.
        Screens.tap(((ViewGroup) ev.findViewById(R.id.listViewImg)).getChildAt(0).findViewById(R.id.imageview));
        Screens.pick("evaluation.png");
        Screens.type(ev, R.id.inputView, "货主很好");
        Screens.tap(ev, R.id.btnConfirm);
        PlatformStandIn.waitFor("the evaluation", ev::isFinishing);
        // Sending must finish the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(ev).getResultCode());

        // Picks, among all stored evaluations, the one for waybill WB1003 whose target is
        // "carrier". get() fails the test if none was sent.
        com.google.gson.JsonObject sent = PlatformStandIn.start().store().all("evaluations").stream()
                .filter(e -> "carrier".equals(e.get("target").getAsString()) && "WB1003".equals(e.get("waybillNo").getAsString()))
                .findFirst().get();
        com.google.gson.JsonArray rated = sent.getAsJsonArray("waybillEvaluateDimensions");
        assertEquals(2, rated.size());
        assertEquals(5, rated.get(0).getAsJsonObject().get("dimensionScore").getAsInt());
        assertEquals(3, rated.get(1).getAsJsonObject().get("dimensionScore").getAsInt());
        assertTrue(sent.get("images").getAsString().length() > 0);
        // The chosen label only has to appear somewhere in the sent record.
        assertTrue(sent.toString().contains("准时"));
    }

    /** A finger's tap on the given star of a rating bar the user can see. */
    private static void rate(View bar, int star) {
        PlatformStandIn.assertShown(bar);
        // Divides the width into five equal parts and aims at the middle of the chosen one,
        // halfway up. For star 3 on a 500-pixel bar, x = 500 * 2.5 / 5 = 250.
        float x = bar.getWidth() * (star - 0.5f) / 5, y = bar.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make one tap, and RatingBar sets its rating
        // from the touch position.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static CostCalculationActivity calculator(String start, String end) {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ParameterBean route = new ParameterBean();
        route.startCity = start;
        route.endCity = end;
        // The coordinates are fixed and always differ between start and end; only the city names
        // vary between calls.
        route.startLat = 39.95;
        route.startLon = 116.48;
        route.endLat = 31.22;
        route.endLon = 121.54;
        CostCalculationActivity calc = Screens.open(CostCalculationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CostCalculationActivity.class).putExtra("data", route));
        // The calculator loads the user's truck, and an info line starting with 京 shows it
        // arrived. Taps made before that could race the load.
        PlatformStandIn.waitFor("my truck", () -> Screens.text(calc, R.id.tv_car_info).startsWith("京"));
        return calc;
    }

    @Test
    public void costCalculatorOpensTheRouteResult() {
        CostCalculationActivity calc = calculator("北京市朝阳区", "上海市浦东新区");
        Screens.type(calc, R.id.et_fuel_costs, "300");
        Screens.type(calc, R.id.et_other_costs, "50");
        Screens.tap(calc, R.id.tv_start_counting);
        CostCalculationResultActivity result = Screens.next(calc, CostCalculationResultActivity.class);
        assertTrue(!result.isFinishing());
    }

    @Test
    public void costCalculatorChecksItsInput() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        CostCalculationActivity empty = Screens.open(CostCalculationActivity.class);
        // Opened with no route extra at all, so no start city is set.
        PlatformStandIn.waitFor("my truck", () -> Screens.text(empty, R.id.tv_car_info).startsWith("京"));
        Screens.tap(empty, R.id.tv_start_counting);
        // Counting without a start city changes the start-city label's text colour to 0xFFFB3838
        // and starts no screen.
        assertEquals(0xFFFB3838, ((android.widget.TextView) empty.findViewById(R.id.tv_start_city)).getCurrentTextColor());
        assertNull(org.robolectric.Shadows.shadowOf(empty).getNextStartedActivity());

        // closeAll also clears the cached sign-in, so each scenario signs in again through
        // calculator.
        Screens.closeAll();
        CostCalculationActivity calc = calculator("北京市朝阳区", "北京市朝阳区");
        Screens.type(calc, R.id.et_fuel_costs, "300");
        Screens.tap(calc, R.id.tv_start_counting);
        // Identical start and end cities are refused with a toast.
        assertEquals("目的地不能与出发地相同", ShadowToast.getTextOfLatestToast());

        Screens.closeAll();
        calc = calculator("北京市朝阳区", "上海市浦东新区");
        Screens.tap(calc, R.id.tv_start_counting);
        // With a route but no fuel cost, the warning row shows; a fuel cost of 2000 is then
        // refused as not a valid fuel cost.
        assertEquals(View.VISIBLE, calc.findViewById(R.id.ll_warning).getVisibility());
        Screens.type(calc, R.id.et_fuel_costs, "2000");
        Screens.tap(calc, R.id.tv_start_counting);
        assertEquals("请输入正确的油费成本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderProfileScreenSavesNicknameAndSignature() {
        PlatformStandIn.signInBySms("13812000005");
        ATPersonalInfor info = Screens.open(ATPersonalInfor.class);
        // A fresh SMS account has no identity, shown as 未选择 ("not chosen").
        assertEquals("未选择", Screens.text(info, R.id.tvIdentity));
        Screens.type(info, R.id.tvNickname, "老周");
        Screens.type(info, R.id.tvSign, "慢慢开");
        Screens.tap(info, R.id.btnConfirm);
        PlatformStandIn.waitFor("the save", info::isFinishing);

        // Refetching makes the asserts read what the server stored, not the screen's local copy.
        Screens.refreshUser();
        assertEquals("老周", SpUtils.getUserInfo().getNickname());
        assertEquals("慢慢开", SpUtils.getUserInfo().getSignature());
    }

    @Test
    public void costCalculatorRefusesACostThatIsNotANumber() {
        CostCalculationActivity calc = calculator("北京市朝阳区", "上海市浦东新区");
        // A lone dot is not a number, so it gets the fuel-cost toast. Once fuel is valid, the same
        // dot in the other costs gets its own toast, so fuel is checked first.
        Screens.type(calc, R.id.et_fuel_costs, ".");
        Screens.tap(calc, R.id.tv_start_counting);
        assertEquals("请输入正确的油费成本", ShadowToast.getTextOfLatestToast());
        Screens.type(calc, R.id.et_fuel_costs, "3");
        Screens.type(calc, R.id.et_other_costs, ".");
        Screens.tap(calc, R.id.tv_start_counting);
        assertEquals("请输入正确的其他成本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartThatCannotBeLocatedIsToldAndMustBePickedAgain() {
        CostCalculationActivity calc = calculator("北京市朝阳区", "上海市浦东新区");
        Screens.tap(calc, R.id.rl_start_city);
        // The start-city tap starts a picker for a result, and the test answers it directly with a
        // Tip. The app then fails to geocode that Tip's address, as the awaited toast shows.
        org.robolectric.Shadows.shadowOf(calc).receiveResult(org.robolectric.Shadows.shadowOf(calc).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("address", new com.renlevio.transport.base.bean.Tip("t1", null, "天津港", "天津市滨海新区")));
        PlatformStandIn.waitFor("the failed geocoding", () -> "地址解析失败，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // Drops the picker's intent so the final assert sees only what the counting tap starts.
        org.robolectric.Shadows.shadowOf(calc).clearNextStartedActivities();
        Screens.type(calc, R.id.et_fuel_costs, "300");
        Screens.tap(calc, R.id.tv_start_counting);
        // No result screen opens: after the failed start, the start must be picked again before
        // counting goes ahead.
        assertNull(org.robolectric.Shadows.shadowOf(calc).getNextStartedActivity());
    }
}
