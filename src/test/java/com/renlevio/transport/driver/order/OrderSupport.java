package com.renlevio.transport.driver.order;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;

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

    /** Signs a new phone in by SMS code (registering it) and fetches the user, as the login screen does. */
    static String freshDriver(String prefix) {
        String phone = prefix + String.format("%04d", ++next);
        PlatformStandIn.signInBySms(phone);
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
