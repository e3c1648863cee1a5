/*
 * Drives the wallet screens through Robolectric: opening a wallet and its form checks, the balance
 * overview, binding and unbinding a bank card, and the monthly bills. Most tests create a driver
 * with OrderSupport.freshDriver, walk the screens with taps, and then read the outcome from
 * PlatformStandIn's store, whose JSON objects the app's requests change in place. Screens the app
 * starts for a result, such as the slide check and the SMS code screen, are handled through
 * PlatformStandIn.forResult. payPassword enters digits on the pay dialog's keypad for both
 * unbinding tests.
 */
package com.renlevio.transport.driver.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.driver.ui.security.ATSendSmsCode;
import com.renlevio.transport.driver.ui.wallet.ATBankCard;
import com.renlevio.transport.driver.ui.wallet.ATBillList;
import com.renlevio.transport.driver.ui.wallet.ATBindBankCard;
import com.renlevio.transport.driver.ui.wallet.ATBindBankCardConfirm;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;
import com.renlevio.transport.driver.ui.wallet.ATWallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-wallet: opening it, the overview, the bank card and the bills. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Builds any screen from a plain Intent with no extras, through the start-up lifecycle and
     * into a visible window.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().visible().get();
    }

    /**
     * Sets the text in one step rather than by key presses; the cast also covers EditText fields,
     * since EditText extends TextView.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void opensTheWalletWithTheIdentityFromAuthAndACard() {
        // The returned phone is used below both as the form's phone number and to find the user
        // record in the store.
        String phone = OrderSupport.freshDriver("1391200");
        OrderSupport.authenticated(phone);

        ATOpenWallet screen = open(ATOpenWallet.class);
        // The name field is filled from the identity that authenticated recorded, so the test
        // waits for it before touching the form.
        PlatformStandIn.waitFor("the identity", () -> "李四".contentEquals(((TextView) screen.findViewById(R.id.etName)).getText()));
        // Tapping the agreement text ticks the agreement; without it confirm only shows the
        // agreement toast, as the next test checks.
        WaybillTest.tap(screen.findViewById(R.id.tvPrivacy));
        type(screen, R.id.etCardNo, "6222020000001234");
        type(screen, R.id.etMobile, phone);
        WaybillTest.tap(screen.findViewById(R.id.btnConfirm));
        // Confirm leads first to the slide check, answered by PlatformStandIn.slide, and then to
        // the SMS code screen, where the code is typed only after the screen reports it was sent.
        PlatformStandIn.forResult(screen, ATCaptcha.class, PlatformStandIn::slide);
        PlatformStandIn.forResult(screen, ATSendSmsCode.class, code -> {
            PlatformStandIn.waitFor("the code to be sent", () -> ((TextView) code.findViewById(R.id.tvMobile)).getText().toString().startsWith("验证码已发送"));
            OrderSupport.typeCode(code, phone);
        });

        PlatformStandIn.waitFor("the wallet", () -> {
            // getNextStartedActivity removes each Intent it returns, so every check consumes one
            // started Intent until ATWallet's appears.
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && ATWallet.class.getName().equals(next.getComponent().getClassName());
        });
        // The store is reached through PlatformStandIn.start(); the user is found by cellphone,
        // and its wallet object holds what the open request saved.
        JsonObject wallet = PlatformStandIn.start().store().find("users", "cellphone", phone).getAsJsonObject("wallet");
        // After opening, accountStatus is expected to be 1, the name comes from the authenticated
        // identity and the card number from the form.
        assertEquals(1, wallet.get("accountStatus").getAsInt());
        assertEquals("李四", wallet.get("identityCardName").getAsString());
        assertEquals("6222020000001234", wallet.getAsJsonObject("bankCard").get("cardNumber").getAsString());
    }

    @Test
    public void openingNeedsTheAgreementAndAProperCardAndPhone() {
        String phone = OrderSupport.freshDriver("1391201");
        OrderSupport.authenticated(phone);
        ATOpenWallet screen = open(ATOpenWallet.class);
        PlatformStandIn.waitFor("the identity", () -> "李四".contentEquals(((TextView) screen.findViewById(R.id.etName)).getText()));
        type(screen, R.id.etCardNo, "6222020000001234");
        type(screen, R.id.etMobile, phone);

        // Each confirm below differs from the last in one field, so each toast belongs to one
        // check: the agreement is checked before the card number, and the card number before the
        // phone.
        WaybillTest.tap(screen.findViewById(R.id.btnConfirm));
        assertEquals("请勾选《用户协议》", ShadowToast.getTextOfLatestToast());
        WaybillTest.tap(screen.findViewById(R.id.tvPrivacy));
        // An eight-digit card number is refused, while the sixteen-digit one used elsewhere
        // passes.
        type(screen, R.id.etCardNo, "62220200");
        WaybillTest.tap(screen.findViewById(R.id.btnConfirm));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etCardNo, "6222020000001234");
        type(screen, R.id.etMobile, "12345");
        WaybillTest.tap(screen.findViewById(R.id.btnConfirm));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Nothing was started for a result, so none of the refused attempts reached the slide
        // check.
        assertTrue(shadowOf(screen).peekNextStartedActivityForResult() == null);
    }

    @Test
    public void theOverviewShowsTheBalanceAndTheMaskedCard() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATWallet wallet = open(ATWallet.class);
        // The card text is waited for first, so the masked text below is read only once it is
        // filled.
        PlatformStandIn.waitFor("the card", () -> ((TextView) wallet.findViewById(R.id.tvCardNo)).length() > 0);
        PlatformStandIn.waitFor("the balance", () -> "500.0".contentEquals(((TextView) wallet.findViewById(R.id.tvBalance)).getText()));
        String masked = ((TextView) wallet.findViewById(R.id.tvCardNo)).getText().toString();
        // The shown card ends in 0001 but never contains the full number; the assertion message
        // prints the masked text on failure.
        assertTrue(masked, masked.endsWith("0001") && !masked.contains("6222020000000001"));

        WaybillTest.tap(wallet.findViewById(R.id.layoutBill));
        assertEquals(ATBillList.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsACardWithTheSmsCodeAndUnbindsItWithThePayPassword() {
        String phone = OrderSupport.freshDriver("1391202");
        OrderSupport.authenticated(phone);
        // null opens the wallet with no card, so the card page starts with its bind button; the
        // returned object is the stored wallet itself, which is why later assertions see what the
        // app's requests wrote.
        JsonObject wallet = OrderSupport.openedWallet(phone, null);
        // The card's phone keeps everything after the seventh character of the driver's phone and
        // replaces the first seven with 1391209, so it differs from the login phone: 1391202ABCD
        // would give 1391209ABCD.
        String cardPhone = "1391209" + phone.substring(7);

        ATBankCard cards = open(ATBankCard.class);
        PlatformStandIn.waitFor("the empty card page", () -> cards.findViewById(R.id.btnBind) != null && cards.findViewById(R.id.btnBind).isShown());
        WaybillTest.tap(cards.findViewById(R.id.btnBind));
        // Binding runs through two result screens: ATBindBankCard with the prefilled name, then
        // ATBindBankCardConfirm, where the code for the card's phone is typed.
        PlatformStandIn.forResult(cards, ATBindBankCard.class, bind -> {
            PlatformStandIn.waitFor("the identity", () -> "李四".contentEquals(((TextView) bind.findViewById(R.id.etName)).getText()));
            type(bind, R.id.etCardNo, "6222020000005678");
            type(bind, R.id.etMobile, cardPhone);
            WaybillTest.tap(bind.findViewById(R.id.btnConfirm));
            PlatformStandIn.forResult(bind, ATBindBankCardConfirm.class, confirm -> OrderSupport.typeCode(confirm, cardPhone));
        });
        assertEquals("6222020000005678", wallet.getAsJsonObject("bankCard").get("cardNumber").getAsString());
        // After binding, the card page finishes, so a fresh one is opened to see the new card.
        assertTrue(cards.isFinishing());

        ATBankCard again = open(ATBankCard.class);
        PlatformStandIn.waitFor("the card", () -> again.findViewById(R.id.tvBankCardNo) != null
                && ((TextView) again.findViewById(R.id.tvBankCardNo)).getText().toString().endsWith("5678"));
        WaybillTest.tap(again.findViewById(R.id.btnUnBind));
        // Unbinding first asks for confirmation in a dialog and then for the pay password; the
        // test expects 654321 to be accepted for this wallet.
        WaybillTest.tap(PlatformStandIn.dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm));
        payPassword("654321");
        PlatformStandIn.waitFor("the empty card page", () -> again.findViewById(R.id.btnBind) != null && again.findViewById(R.id.btnBind).isShown());
        // A successful unbind removes the bankCard key from the stored wallet.
        assertFalse(wallet.has("bankCard"));
    }

    @Test
    public void aWrongPayPasswordKeepsTheCard() {
        String phone = OrderSupport.freshDriver("1391203");
        // This wallet starts with a card, so the card page shows its unbind button; no identity is
        // authenticated for this driver.
        JsonObject wallet = OrderSupport.openedWallet(phone, "6222020000004321");
        ATBankCard cards = open(ATBankCard.class);
        PlatformStandIn.waitFor("the card", () -> cards.findViewById(R.id.btnUnBind) != null && cards.findViewById(R.id.btnUnBind).isShown());
        WaybillTest.tap(cards.findViewById(R.id.btnUnBind));
        WaybillTest.tap(PlatformStandIn.dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm));
        payPassword("111111");
        // A refused password only shows a toast, and the card stays in the store.
        PlatformStandIn.waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(wallet.has("bankCard"));
    }

    @Test
    public void listsTheBillsOfTheMonth() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATBillList bills = open(ATBillList.class);
        RecyclerView months = bills.findViewById(R.id.listView);
        // Each month row holds its own inner list; waiting until the first month's income text is
        // filled means that row has been bound.
        PlatformStandIn.waitFor("the bills", () -> months.getChildCount() > 0 && months.getChildAt(0).findViewById(R.id.tvIncome) != null
                && ((TextView) months.getChildAt(0).findViewById(R.id.tvIncome)).length() > 0);
        View month = months.getChildAt(0);
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.ArrayList<View> heading = new java.util.ArrayList<>();
        // The heading is built from the current date; Calendar.MONTH counts from 0, so a MONTH of
        // 2 yields 3月.
        month.findViewsWithText(heading, now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(heading.isEmpty());
        // The month total is shown with two decimals, while the row below shows its amount with
        // one decimal and a sign.
        assertEquals("600.00", ((TextView) month.findViewById(R.id.tvIncome)).getText().toString());
        RecyclerView rows = month.findViewById(R.id.listView);
        assertTrue(rows.getAdapter().getItemCount() >= 2);
        // Using the last adapter position as a child index assumes the inner list lays out all its
        // rows; the freight income row is expected last.
        View income = rows.getChildAt(rows.getAdapter().getItemCount() - 1);
        assertEquals("运费收入", ((TextView) income.findViewById(R.id.tvRemark)).getText().toString());
        assertEquals("+600.0", ((TextView) income.findViewById(R.id.tvMoney)).getText().toString());
    }

    /** Types a pay password (or SMS code) on the shown pay dialog's own keypad (keys 1-9, blank, 0, delete). */
    static void payPassword(String password) {
        // The keypad is found in the shown dialog that holds rv_pay_list, then measured with an
        // AT_MOST height so it takes its natural height and binds every key.
        RecyclerView keys = PlatformStandIn.dialogWith(R.id.rv_pay_list).findViewById(R.id.rv_pay_list);
        keys.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        keys.layout(0, 0, 1080, keys.getMeasuredHeight());
        for (char c : password.toCharArray()) {
            // Keys 1-9 sit at positions 0-8 and 0 at position 10, so '6' maps to 5 and '0' to 10;
            // only digits are valid input.
            int position = c == '0' ? 10 : c - '1';
            PlatformStandIn.tap(keys.findViewHolderForAdapterPosition(position).itemView);
            // idle runs each key's posted work before the next key is tapped.
            WaybillTest.idle();
        }
    }
}
