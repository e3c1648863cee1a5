package com.renlevio.transport.driver.order;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.stub.server.Server;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared setup of the waybill and wallet tests: a driver of the test's own (a fresh phone signed
 * in by SMS, as a new user does) and waybills of that driver in a chosen status.
 */
final class OrderSupport {
    private static int next;

    private OrderSupport() {
    }

    /**
     * Robolectric starts every test's clock at the same time while the app's last-tap time (a
     * static) carries over from the test before, so the app would take a test's first taps for
     * double taps. Forgets it, as a fresh app start would.
     */
    static void freshTaps() {
        try {
            java.lang.reflect.Field last = com.renlevio.transport.base.utils.AndroidUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a new phone in by SMS code (registering it) and fetches the user, as the login screen does. */
    static String freshDriver(String prefix) {
        Server server = PlatformStandIn.start();
        String phone = prefix + String.format("%04d", ++next);
        SpUtils.putBoolean("privacy_state", true);
        new SmsLogic().sendSms(0, phone);
        PlatformStandIn.waitFor("the SMS code", () -> server.smsCode(phone) != null);
        new LoginLogic(RuntimeEnvironment.getApplication()).loginBySmsCode(Actions.LoginAction.ACTION_LOGIN, phone, server.smsCode(phone));
        PlatformStandIn.waitFor("the login", BaseApplication::isLogin);
        UserLogic.getInstance().getMyUserInfo();
        PlatformStandIn.waitFor("the user", () -> phone.equals(SpUtils.getUserInfo().getCellphone()));
        return phone;
    }

    /**
     * A waybill of the signed-in driver for the cargo, taken on the platform (it starts unpaid,
     * status 7) and then put into the given status on the stand-in, as the platform does once the
     * deposit is paid and the load is reported.
     */
    static JsonObject waybill(String cargoId, int status) {
        String no = post("pay/cargo", new FormBody.Builder().add("id", cargoId).add("status", "1").build())
                .get("data").getAsString();
        JsonObject w = PlatformStandIn.start().store().find("waybills", "waybillNo", no);
        w.addProperty("status", status);
        return w;
    }

    /** The driver's identity as real-name authentication leaves it on the platform. */
    static void authenticated(String phone) {
        JsonObject user = PlatformStandIn.start().store().find("users", "cellphone", phone);
        JsonObject auth = new JsonObject();
        auth.addProperty("identityCardName", "李四");
        auth.addProperty("identityCardNum", "110105199202023456");
        auth.addProperty("identityCardStatus", 2);
        user.add("auth", auth);
    }

    /** An opened wallet with a pay password (and the card, if one is given). */
    static JsonObject openedWallet(String phone, String cardNumber) {
        JsonObject user = PlatformStandIn.start().store().find("users", "cellphone", phone);
        JsonObject wallet = JsonParser.parseString("{\"accountStatus\":1,\"payPassword\":\"654321\","
                + "\"balance\":{\"total\":300.0,\"available\":300.0,\"freezed\":0,\"award\":0}}").getAsJsonObject();
        if (cardNumber != null) {
            wallet.add("bankCard", JsonParser.parseString("{\"id\":\"77\",\"bankName\":\"储蓄卡\",\"cardNumber\":\"" + cardNumber + "\"}"));
        }
        user.add("wallet", wallet);
        return wallet;
    }

    /** Opens the screen {@code from} started for a result, lets the user act on it, and hands its result back. */
    static <T extends android.app.Activity> void forResult(android.app.Activity from, Class<T> type, java.util.function.Consumer<T> user) {
        PlatformStandIn.waitFor(type.getSimpleName(), () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult last = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivityForResult();
            return last != null && type.getName().equals(last.intent.getComponent().getClassName());
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult();
        T screen = org.robolectric.Robolectric.buildActivity(type, request.intent).setup().get();
        user.accept(screen);
        PlatformStandIn.waitFor(type.getSimpleName() + " to close", screen::isFinishing);
        org.robolectric.Shadows.shadowOf(from).receiveResult(request.intent, org.robolectric.Shadows.shadowOf(screen).getResultCode(),
                org.robolectric.Shadows.shadowOf(screen).getResultIntent());
    }

    /** Slides the captcha piece along the bar, as a user does, until it sits on the hole. */
    static void slide(com.renlevio.transport.driver.ui.security.ATCaptcha captcha) {
        android.widget.SeekBar bar = (android.widget.SeekBar) ((android.view.ViewGroup) captcha.findViewById(com.renlevio.transport.driver.R.id.captCha)).getChildAt(1);
        android.widget.SeekBar.OnSeekBarChangeListener hand = org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        for (int i = 0; i < 2000 && !captcha.isFinishing(); i++) {
            int place = 300 + (i * 37) % 700;
            hand.onStartTrackingTouch(bar);
            bar.setProgress(place);
            hand.onProgressChanged(bar, place, true);
            hand.onStopTrackingTouch(bar);
        }
    }

    /** Types the SMS code the platform sent to the phone into a code screen's boxes. */
    static void typeCode(android.app.Activity screen, String phone) {
        android.widget.EditText digits = (android.widget.EditText) ((android.view.ViewGroup) screen.findViewById(com.renlevio.transport.driver.R.id.vertifyView)).getChildAt(1);
        PlatformStandIn.waitFor("the SMS code", () -> PlatformStandIn.start().smsCode(phone) != null);
        digits.setText(PlatformStandIn.start().smsCode(phone));
    }

    static JsonObject post(String path, FormBody body) {
        Request request = new Request.Builder().url(PlatformStandIn.start().url() + path)
                .header("HY-TOKEN", SpUtils.getString("access_token", "")).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
