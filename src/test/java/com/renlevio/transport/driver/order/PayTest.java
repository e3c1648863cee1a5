package com.renlevio.transport.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.ui.order.ATOrder;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.renlevio.transport.driver.ui.wallet.ATPayMethod;
import com.renlevio.transport.driver.ui.wallet.ATPaySuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payments: a waybill's deposit by WeChat Pay or Alipay (no payment app here, so they
 * stay unpaid unless the test posts the paid result WeChat's callback would), and a deposit from
 * the wallet balance or the bound card.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The waybill list (all), with its one unpaid row. */
    private static ATOrder orders() {
        // setup() and visible() take the activity to resumed with its views attached, so rows can
        // be found and tapped.
        return Robolectric.buildActivity(ATOrder.class, new Intent(RuntimeEnvironment.getApplication(), ATOrder.class)
                .putExtra("pager", 0)).setup().visible().get();
    }

    /** What the list asked the pay screen with, to hand the result back to. */
    private static Intent request;

    /** Taps the row's pay button; on the pay screen it opens, agrees to the terms, picks Alipay, then the method, and pays. */
    private static ATPay pay(ATOrder orders, int method) {
        WaybillTest.tap(WaybillTest.row(WaybillTest.waybillList(orders, 1), 0).findViewById(R.id.btnPay));
        // Robolectric only records the started intent, so it is captured here, kept for the later
        // receiveResult, and used to build the pay screen by hand.
        request = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(ATPay.class.getName(), request.getComponent().getClassName());
        ATPay pay = Robolectric.buildActivity(ATPay.class, request).setup().visible().get();
        // The wait ends only once both channel buttons are shown, because tapping earlier could
        // hit hidden views.
        PlatformStandIn.waitFor("the pay methods", () -> pay.findViewById(R.id.payWechat).isShown() && pay.findViewById(R.id.payAli).isShown());
        WaybillTest.tap(pay.findViewById(R.id.tvPrivacy));
        // Alipay is tapped first and the requested method after it, so for WeChat the checked
        // button changes; the first test asserts WeChat checked and Alipay not.
        PlatformStandIn.tap(pay.findViewById(R.id.payAli));
        PlatformStandIn.tap(pay.findViewById(method));
        // The terms are agreed before this confirm; payingNeedsTheServiceFeeTerms shows that
        // without them no pay order is created.
        WaybillTest.tap(pay.findViewById(R.id.button));
        return pay;
    }

    private static void waitForNewPayOrder(int before) {
        // The count taken before paying is the index of the new order: with three orders before,
        // the new one is at index 3, and the wait ends once the list holds more than three.
        PlatformStandIn.waitFor("the payment order", () -> PlatformStandIn.start().store().all("payOrders").size() > before);
        // Idling afterwards lets the screen handle the platform's answer before the test asserts
        // on it.
        WaybillTest.idle();
    }

    private static boolean paySuccessShown(Activity screen) {
        // Drains the screen's started activities in order and returns true at the first success
        // screen; entries passed over are consumed, so a later call sees only newer ones.
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null; started = shadowOf(screen).getNextStartedActivity()) {
            if (ATPaySuccess.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void weChatPayLeavesTheWaybillUnpaidUntilWeChatReportsItPaid() {
        OrderSupport.freshDriver("1391300");
        JsonObject waybill = OrderSupport.waybill("1005", 7);
        int before = PlatformStandIn.start().store().all("payOrders").size();
        ATOrder orders = orders();
        ATPay pay = pay(orders, R.id.payWechat);
        waitForNewPayOrder(before);
        // The stored channel tells the methods apart: this test expects "1" for WeChat, and the
        // Alipay test expects "2".
        assertEquals("1", PlatformStandIn.start().store().all("payOrders").get(before).get("channel").getAsString());
        assertTrue(((RadioButton) pay.findViewById(R.id.payWechat)).isChecked());
        assertFalse(((RadioButton) pay.findViewById(R.id.payAli)).isChecked());
        assertFalse(pay.isFinishing());
        // Status 7 is the unpaid status the waybill was set to, so creating the pay order alone
        // changed nothing.
        assertEquals(7, waybill.get("status").getAsInt());

        // What WeChat's callback screen posts once the user has paid.
        ObserverManager.getInstence().notifyUi(Actions.Wallet.ACTION_WECHAT_PAY_RESULT, null, 0);
        // Idling runs the observers' reaction, after which the pay screen finishes and starts the
        // success screen.
        WaybillTest.idle();
        assertTrue(pay.isFinishing());
        assertTrue(paySuccessShown(pay));
        // Handing the pay screen's result back to the list under the saved request makes the list
        // switch to its second tab, at index 1.
        shadowOf(orders).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        PlatformStandIn.waitFor("the to-load tab", () -> ((com.google.android.material.tabs.TabLayout) orders.findViewById(R.id.tabLayout))
                .getSelectedTabPosition() == 1);
    }

    @Test
    public void aFailedWeChatPaymentKeepsThePayScreen() {
        OrderSupport.freshDriver("1391301");
        OrderSupport.waybill("1005", 7);
        int before = PlatformStandIn.start().store().all("payOrders").size();
        ATPay pay = pay(orders(), R.id.payWechat);
        waitForNewPayOrder(before);
        // The same action is posted with a message and code 3, instead of null and 0 as in the
        // paid case, and must keep the screen open and show a dialog.
        ObserverManager.getInstence().notifyUi(Actions.Wallet.ACTION_WECHAT_PAY_RESULT, "支付失败", 3);
        WaybillTest.idle();
        assertFalse(pay.isFinishing());
        assertFalse(paySuccessShown(pay));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aliPayWithoutTheAppLeavesTheWaybillUnpaid() {
        OrderSupport.freshDriver("1391302");
        JsonObject waybill = OrderSupport.waybill("1005", 7);
        int before = PlatformStandIn.start().store().all("payOrders").size();
        ATPay pay = pay(orders(), R.id.payAli);
        waitForNewPayOrder(before);
        // Without an Alipay app the pay order is still created with channel "2", but nothing ever
        // reports it paid.
        assertEquals("2", PlatformStandIn.start().store().all("payOrders").get(before).get("channel").getAsString());
        assertFalse(pay.isFinishing());
        assertFalse(paySuccessShown(pay));
        assertEquals(7, waybill.get("status").getAsInt());
    }

    @Test
    public void aCargoDepositTakesTheCargoFirstAndThenWaitsForWeChat() {
        String phone = OrderSupport.freshDriver("1391306");
        // The driver's id is matched against the waybills below to find the one this payment took.
        String me = PlatformStandIn.start().store().find("users", "cellphone", phone).get("id").getAsString();
        int before = PlatformStandIn.start().store().all("payOrders").size();
        CargoBean cargo = new CargoBean();
        cargo.setId(1003);
        // Amounts are in fen: 20000 shows as 200 yuan on the button and on the money label.
        cargo.setDepositAmount(20000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATPay.class).putExtra("CARGO", cargo).putExtra("id", "1");
        ATPay pay = Robolectric.buildActivity(ATPay.class, intent).setup().visible().get();
        PlatformStandIn.waitFor("the pay methods", () -> pay.findViewById(R.id.payWechat).isShown());
        assertEquals("确认支付200元", ((android.widget.TextView) pay.findViewById(R.id.button)).getText().toString());
        assertEquals("定金200元", ((android.widget.TextView) pay.findViewById(R.id.tvMoney)).getText().toString());
        WaybillTest.tap(pay.findViewById(R.id.tvPrivacy));
        PlatformStandIn.tap(pay.findViewById(R.id.payWechat));
        WaybillTest.tap(pay.findViewById(R.id.button));
        waitForNewPayOrder(before);

        JsonObject taken = null;
        // Keeps the last waybill of this driver on cargo 1003; if none was taken, the status read
        // below throws a NullPointerException.
        for (JsonObject w : PlatformStandIn.start().store().all("waybills")) {
            if (w.get("driverId").getAsString().equals(me) && w.get("cargoSourceId").getAsInt() == 1003) {
                taken = w;
            }
        }
        // The taken waybill stays at unpaid status 7 and the screen stays open, since no WeChat
        // result is posted.
        assertEquals(7, taken.get("status").getAsInt());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payingNeedsTheServiceFeeTerms() {
        OrderSupport.freshDriver("1391307");
        int before = PlatformStandIn.start().store().all("payOrders").size();
        CargoBean cargo = new CargoBean();
        cargo.setId(1003);
        ATPay pay = Robolectric.buildActivity(ATPay.class, new Intent(RuntimeEnvironment.getApplication(), ATPay.class)
                .putExtra("CARGO", cargo)).setup().visible().get();
        WaybillTest.tap(pay.findViewById(R.id.button));
        // Two seconds of main-looper time give any request the chance to finish, so an unchanged
        // pay-order count shows that none was sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(before, PlatformStandIn.start().store().all("payOrders").size());
        assertFalse(pay.isFinishing());
    }

    /**
     * The deposit goes in fen into the cargo carried by the "data" extra; payMethod(20000) asks
     * for 200 yuan.
     */
    private static ATPayMethod payMethod(int depositFen) {
        CargoBean cargo = new CargoBean();
        cargo.setId(1001);
        cargo.setDepositAmount(depositFen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATPayMethod.class).putExtra("data", cargo);
        return Robolectric.buildActivity(ATPayMethod.class, intent).setup().visible().get();
    }

    @Test
    public void paysADepositFromTheBalance() {
        String phone = OrderSupport.freshDriver("1391303");
        JsonObject wallet = OrderSupport.openedWallet(phone, null);
        ATPayMethod method = payMethod(20000);
        WaybillTest.tap(method.findViewById(R.id.layoutBalance));
        WaybillTest.tap(method.findViewById(R.id.btnConfirm));
        WalletTest.payPassword("654321");
        PlatformStandIn.waitFor("the payment", method::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(method).getResultCode());
        // 300 available minus the 200 deposit leaves 100.
        assertEquals(100.0, wallet.getAsJsonObject("balance").get("available").getAsDouble(), 0.001);
    }

    @Test
    public void withoutACardTheDepositIsPaidFromTheBalance() {
        String phone = OrderSupport.freshDriver("1391308");
        JsonObject wallet = OrderSupport.openedWallet(phone, null);
        ATPayMethod method = payMethod(20000);
        // Confirm is pressed without tapping the balance row, with no card bound, and the deposit
        // still comes from the balance: 300 minus 200 leaves 100.
        WaybillTest.tap(method.findViewById(R.id.btnConfirm));
        WalletTest.payPassword("654321");
        PlatformStandIn.waitFor("the payment", method::isFinishing);
        assertEquals(100.0, wallet.getAsJsonObject("balance").get("available").getAsDouble(), 0.001);
    }

    @Test
    public void paysADepositByTheBoundCardWithTheSmsCode() {
        String phone = OrderSupport.freshDriver("1391304");
        JsonObject wallet = OrderSupport.openedWallet(phone, "6222020000003333");
        // The sign-in code is remembered so that the wait below can tell the payment's new code
        // apart from it.
        String loginCode = PlatformStandIn.start().smsCode(phone);
        // 5000 fen is 50 yuan, so the card payment leaves 300 minus 50, which is 250.
        ATPayMethod method = payMethod(5000);
        PlatformStandIn.waitFor("the card", () -> method.findViewById(R.id.layoutBankcard).isShown());
        WaybillTest.tap(method.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the SMS code", () -> PlatformStandIn.start().smsCode(phone) != null
                && !PlatformStandIn.start().smsCode(phone).equals(loginCode));
        // The same digit-entry helper used for the pay password types the payment's SMS code.
        WalletTest.payPassword(PlatformStandIn.start().smsCode(phone));
        PlatformStandIn.waitFor("the payment", method::isFinishing);
        assertEquals(250.0, wallet.getAsJsonObject("balance").get("available").getAsDouble(), 0.001);
    }

    @Test
    public void aMistypedSmsCodeCanBeTypedAgain() {
        String phone = OrderSupport.freshDriver("1391308");
        JsonObject wallet = OrderSupport.openedWallet(phone, "6222020000003333");
        String loginCode = PlatformStandIn.start().smsCode(phone);
        ATPayMethod method = payMethod(5000);
        PlatformStandIn.waitFor("the card", () -> method.findViewById(R.id.layoutBankcard).isShown());
        // The card row is picked explicitly before confirming.
        WaybillTest.tap(method.findViewById(R.id.layoutBankcard));
        WaybillTest.tap(method.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the SMS code", () -> PlatformStandIn.start().smsCode(phone) != null
                && !PlatformStandIn.start().smsCode(phone).equals(loginCode));
        String code = PlatformStandIn.start().smsCode(phone);
        // The wrong code is any six digits other than the sent code: 111111 if the sent code is
        // 000000, otherwise 000000.
        WalletTest.payPassword(code.equals("000000") ? "111111" : "000000");
        PlatformStandIn.waitFor("the refusal", () -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // After the refusal the code can be typed again, and the right code then pays the 50,
        // leaving 250.
        WalletTest.payPassword(code);
        PlatformStandIn.waitFor("the payment", method::isFinishing);
        assertEquals(250.0, wallet.getAsJsonObject("balance").get("available").getAsDouble(), 0.001);
    }

    @Test
    public void aBalanceTooSmallIsRefused() {
        String phone = OrderSupport.freshDriver("1391305");
        OrderSupport.openedWallet(phone, null);
        // 50000 fen is 500 yuan, more than the 300 available, so the payment is refused with a
        // toast and the screen stays open.
        ATPayMethod method = payMethod(50000);
        WaybillTest.tap(method.findViewById(R.id.layoutBalance));
        WaybillTest.tap(method.findViewById(R.id.btnConfirm));
        WalletTest.payPassword("654321");
        PlatformStandIn.waitFor("the refusal", () -> "余额不足".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(method.isFinishing());
    }

    @Test
    public void aWrongPayPasswordIsRefused() {
        String phone = OrderSupport.freshDriver("1391309");
        JsonObject wallet = OrderSupport.openedWallet(phone, null);
        ATPayMethod method = payMethod(20000);
        WaybillTest.tap(method.findViewById(R.id.layoutBalance));
        WaybillTest.tap(method.findViewById(R.id.btnConfirm));
        WalletTest.payPassword("111111");
        PlatformStandIn.waitFor("the refusal", () -> "支付密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(method.isFinishing());
        // A wrong password leaves the balance untouched at 300.
        assertEquals(300.0, wallet.getAsJsonObject("balance").get("available").getAsDouble(), 0.001);
    }

    @Test
    public void aTapAfterTheSixthDigitDoesNotPayTwice() {
        String phone = OrderSupport.freshDriver("1391310");
        JsonObject wallet = OrderSupport.openedWallet(phone, null);
        ATPayMethod method = payMethod(10000);
        WaybillTest.tap(method.findViewById(R.id.layoutBalance));
        WaybillTest.tap(method.findViewById(R.id.btnConfirm));
        // Seven digits are typed, and the seventh comes after the six-digit entry has already
        // paid; 10000 fen is 100 yuan, so one payment leaves 200 and a second would leave 100.
        WalletTest.payPassword("6543211");
        PlatformStandIn.waitFor("the payment", method::isFinishing);
        // One second of main-looper time and a settle let any duplicate request complete before
        // the balance is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        PlatformStandIn.settle();
        assertEquals(200.0, wallet.getAsJsonObject("balance").get("available").getAsDouble(), 0.001);
    }
}
