// Stand-in for the platform's HTTP API: wallet, bank card, payments (orders stay unpaid), VIP.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Paths under wallet/, pay/ and vip/. WeChat Pay and Alipay are not rebuilt: a payment answers a
 * created order in the shape the app hands to the payment SDK, and the order stays unpaid. Balance
 * payments are checked against the stored balance, and those without an SMS code against the pay
 * password.
 */
final class WalletApi {

    private WalletApi() {
    }

    static void register(Server s) {
        s.on("wallet/balance", r -> wallet(r.me()).get("balance"));
        s.on("wallet/status", r -> {
            JsonObject w = wallet(r.me());
            // The app's account status: 0 opened, 1 not opened, 2 under review.
            return Json.obj("accountStatus", Json.eq(w, "accountStatus", "1") ? 0 : 1, "hasPayPassword", w.has("payPassword") ? 1 : 0,
                    "bindStatus", w.has("bankCard") ? 1 : 0, "disabled", false);
        });
        s.on("wallet/open", r -> {
            JsonObject me = r.me();
            JsonObject w = wallet(me);
            if (Json.eq(w, "accountStatus", "1")) {
                throw new ApiError(ApiError.BAD_INPUT, "钱包已开通");
            }
            String name = r.need("identityCardName");
            String idNo = r.need("identityCardNum");
            if (!idNo.matches("\\d{17}[\\dXx]")) {
                throw new ApiError(ApiError.BAD_INPUT, "身份证号格式不正确");
            }
            CommonApi.phone(r.need("cellphone"));
            w.addProperty("accountStatus", 1);
            w.addProperty("identityCardName", name);
            w.addProperty("identityCardNum", idNo);
            if (r.str("cardNumber") != null) {
                w.add("bankCard", card(r.str("cardNumber")));
            }
            me.addProperty("walletStatus", 1);
            return Json.ok("开通成功");
        });
        s.on("wallet/card/bind", r -> {
            JsonObject w = openWallet(r);
            String number = r.need("cardNumber");
            if (!number.matches("\\d{12,19}")) {
                throw new ApiError(ApiError.BAD_INPUT, "银行卡号格式不正确");
            }
            String phone = CommonApi.phone(r.need("cellphone"));
            long id = r.store.nextId("cardApplies", "id");
            String applyId = "AP" + id;
            r.store.insert("cardApplies", Json.obj("id", id, "applyId", applyId,
                    "userId", r.myId(), "cardNumber", number, "cellphone", phone));
            r.store.sendSms(phone);
            w.addProperty("pendingApply", applyId);
            return applyId;
        });
        s.on("wallet/card/bind/confirm", r -> {
            JsonObject w = openWallet(r);
            JsonObject apply = r.store.need("cardApplies", "applyId", r.need("applyId"));
            if (!Json.eq(apply, "userId", r.myId())) {
                throw new ApiError(ApiError.NOT_FOUND, "申请不存在");
            }
            r.store.checkSms(Json.s(apply, "cellphone"), r.need("smsCode"), true);
            w.add("bankCard", card(Json.s(apply, "cardNumber")));
            return Json.ok("绑定成功");
        });
        s.on("wallet/card/unbind", r -> {
            JsonObject w = openWallet(r);
            if (!w.has("bankCard") || !Json.eq(w.getAsJsonObject("bankCard"), "id", r.need("id"))) {
                throw new ApiError(ApiError.NOT_FOUND, "银行卡不存在");
            }
            checkPayPassword(w, r.need("payPassword"));
            w.remove("bankCard");
            return Json.ok("解绑成功");
        });
        s.on("wallet/card/list", r -> wallet(r.me()).get("bankCard"));
        s.on("wallet/password/change", r -> {
            JsonObject w = openWallet(r);
            String pw = r.need("payPassword");
            if (!pw.matches("\\d{6}")) {
                throw new ApiError(ApiError.BAD_INPUT, "支付密码为6位数字");
            }
            if (r.str("confirmPayPassword") != null && !pw.equals(r.str("confirmPayPassword"))) {
                throw new ApiError(ApiError.BAD_INPUT, "两次密码不一致");
            }
            w.addProperty("payPassword", pw);
            return Json.ok("支付密码设置成功");
        });
        s.on("wallet/bill/list", r -> {
            String me = r.myId();
            // With no year and month given, the current month.
            boolean none = r.str("year") == null && r.str("month") == null;
            String year = none ? Store.today().substring(0, 4) : r.str("year");
            String month = none ? String.valueOf(Integer.parseInt(Store.today().substring(5, 7))) : r.str("month");
            String day = r.str("day");
            String payCode = r.str("payCode");
            List<JsonObject> bills = Json.newest(Json.filter(r.store.all("bills"), b -> Json.eq(b, "userId", me)
                    && (year == null || Json.s(b, "createTime").startsWith(year))
                    && (month == null || Json.s(b, "createTime").substring(5, 7).equals(pad(month)))
                    && (day == null || Json.s(b, "createTime").substring(8, 10).equals(pad(day)))
                    && (payCode == null || Json.eq(b, "payCode", payCode))), "createTime");
            double in = 0;
            double out = 0;
            for (JsonObject b : bills) {
                if (Json.eq(b, "inOrOut", "1")) {
                    in += Json.d(b, "amount");
                } else {
                    out += Json.d(b, "amount");
                }
            }
            // Bill amounts are in fen, as the bill screen divides each by 100; the sums are yuan.
            return Json.obj("year", year, "month", month, "incomeSam", money(in / 100), "expendSam", money(out / 100),
                    "list", Json.array(bills));
        });

        // Payments through WeChat Pay / Alipay: the order is created and stays unpaid.
        s.on("pay/cargo", r -> {
            String me = r.myId();
            JsonObject c = r.store.need("cargo", "id", r.need("id"));
            if (!Json.eq(c, "status", "2")) {
                throw new ApiError(ApiError.BAD_INPUT, "货源已下架");
            }
            for (JsonObject w : r.store.all("waybills")) {
                if (Json.eq(w, "driverId", me) && Json.eq(w, "cargoSourceId", Json.s(c, "id")) && Json.eq(w, "status", "7")) {
                    return Json.s(w, "waybillNo");
                }
            }
            JsonObject truck = r.str("truckId") == null ? null : r.store.find("trucks", "id", r.str("truckId"));
            JsonObject w = waybillOf(r, c, me, truck);
            r.store.insert("waybills", w);
            return Json.s(w, "waybillNo");
        });
        s.on("pay/order", r -> {
            JsonObject w = OrderApi.myWaybill(r, r.need("waybillNo"));
            if (!Json.eq(w, "status", "7")) {
                throw new ApiError(ApiError.BAD_INPUT, "该运单无需支付");
            }
            return unpaidOrder(r, "deposit", Json.d(w, "depositAmount") / 100.0, r.str("status"));
        });
        s.on("vip/buy", r -> {
            JsonObject price = r.store.single("settings").getAsJsonObject("vipPrice");
            return unpaidOrder(r, "vip", Json.d(price, "price") / 100.0, r.str("status"));
        });
        s.on("vip/return", r -> {
            JsonObject me = r.me();
            if (!Json.eq(me, "driverIsVip", "1")) {
                throw new ApiError(ApiError.BAD_INPUT, "您还不是会员");
            }
            me.addProperty("vipReturnApplied", Store.now());
            return Json.ok("退款申请已提交");
        });
        s.on("vip/price", r -> r.store.single("settings").get("vipPrice"));

        // Balance payments, with or without an SMS code. payAmount is in fen, the balance in yuan.
        s.on("pay/sms/start", r -> {
            JsonObject me = r.me();
            openWallet(r);
            double amount = amount(r.need("payAmount")) / 100;
            long id = r.store.nextId("payments", "paymentId");
            r.store.insert("payments", "paymentId", Json.obj("paymentId", id, "userId", r.myId(), "amount", amount,
                    "paid", false, "createTime", Store.now()));
            r.store.sendSms(Json.s(me, "cellphone"));
            return String.valueOf(id);
        });
        s.on("pay/sms/resend", r -> {
            String id = r.need("applyId");
            JsonObject apply = r.store.find("cardApplies", "applyId", id);
            if (apply != null) {
                r.store.sendSms(Json.s(apply, "cellphone"));
            } else {
                r.store.need("payments", "paymentId", id);
                r.store.sendSms(Json.s(r.me(), "cellphone"));
            }
            return Json.ok("验证码已发送");
        });
        s.on("pay/sms/confirm", r -> {
            JsonObject me = r.me();
            JsonObject p = r.store.need("payments", "paymentId", r.need("paymentId"));
            if (!Json.eq(p, "userId", r.myId()) || Json.eq(p, "paid", "true")) {
                throw new ApiError(ApiError.NOT_FOUND, "支付单不存在");
            }
            r.store.checkSms(Json.s(me, "cellphone"), r.need("smsCode"), true);
            payFromBalance(r, Json.d(p, "amount"), "余额支付");
            p.addProperty("paid", true);
            return Json.ok("支付成功");
        });
        s.on("pay/balance", r -> {
            checkPayPassword(openWallet(r), r.need("payPassword"));
            payFromBalance(r, amount(r.need("payAmount")) / 100, "余额支付");
            return Json.ok("支付成功");
        });
    }

    /** The user's wallet (created closed on first use). */
    static JsonObject wallet(JsonObject user) {
        if (!user.has("wallet")) {
            user.add("wallet", Json.obj("accountStatus", 0,
                    "balance", Json.obj("total", 0, "available", 0, "freezed", 0, "award", 0)));
        }
        return user.getAsJsonObject("wallet");
    }

    private static JsonObject openWallet(Req r) {
        JsonObject w = wallet(r.me());
        if (!Json.eq(w, "accountStatus", "1")) {
            throw new ApiError(ApiError.BAD_INPUT, "请先开通钱包");
        }
        return w;
    }

    private static void checkPayPassword(JsonObject w, String pw) {
        if (!w.has("payPassword")) {
            throw new ApiError(ApiError.BAD_INPUT, "请先设置支付密码");
        }
        if (!Json.eq(w, "payPassword", pw)) {
            throw new ApiError(ApiError.BAD_INPUT, "支付密码错误");
        }
    }

    private static JsonObject card(String number) {
        return Json.obj("id", String.valueOf(Math.abs(number.hashCode())), "bankName", "储蓄卡", "cardNumber", number);
    }

    private static double amount(String text) {
        try {
            double d = Double.parseDouble(text);
            if (d > 0) {
                return d;
            }
        } catch (NumberFormatException ignored) {
            // Refused below.
        }
        throw new ApiError(ApiError.BAD_INPUT, "金额不正确");
    }

    private static void payFromBalance(Req r, double amount, String remark) {
        JsonObject balance = wallet(r.me()).getAsJsonObject("balance");
        double available = Json.d(balance, "available");
        if (available < amount) {
            throw new ApiError(ApiError.BAD_INPUT, "余额不足");
        }
        balance.addProperty("available", available - amount);
        balance.addProperty("total", Json.d(balance, "total") - amount);
        r.store.insert("bills", Json.obj("userId", r.myId(), "amount", String.valueOf(Math.round(amount * 100)), "inOrOut", 2, "remark", remark,
                "payCode", "balance", "createTime", Store.now()));
    }

    /**
     * A new unpaid order; the answer carries the fields the WeChat SDK (appid, partnerid, prepayid,
     * packageX, noncestr, timestamp, sign) and the Alipay SDK (ali_pay_trade_app_pay_response) read.
     */
    static JsonObject unpaidOrder(Req r, String kind, double amount, String channel) {
        long id = r.store.nextId("payOrders", "id");
        String orderId = "PO" + (100000 + id);
        r.store.insert("payOrders", Json.obj("id", id, "orderId", orderId, "userId", r.myId(), "kind", kind,
                "amount", amount, "channel", channel, "paid", false, "createTime", Store.now()));
        // In this stub the appid, partnerid and sign are fixed values, and the Alipay string is a
        // plain unsigned query. A real order instead carries the merchant's own appid and a
        // signature, which the WeChat and Alipay SDKs need before they will take a payment.
        return Json.obj("orderId", orderId, "appid", "stub-app", "partnerid", "stub-partner", "prepayid", orderId,
                "packageX", "Sign=WXPay", "package", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned",
                "ali_pay_trade_app_pay_response", "orderId=" + orderId + "&amount=" + money(amount));
    }

    /** A waybill (to pay, status 7) for a cargo taken by the driver. */
    private static JsonObject waybillOf(Req r, JsonObject c, String driverId, JsonObject truck) {
        JsonObject w = new JsonObject();
        for (String k : new String[]{"title", "cargoNum", "endCargoNum", "unitTitle", "truckType", "truckSize", "packMethod",
                "freightAmount", "depositAmount", "serviceAmount", "cargoUnitPrice", "computeType", "priceQuotation",
                "releaseType", "remark", "carrierId", "carrierName", "unitsEqualTo", "cargoSourceNo", "distance"}) {
            if (c.has(k)) {
                w.add(k, c.get(k));
            }
        }
        long id = r.store.nextId("waybills", "id");
        w.addProperty("waybillNo", "WB" + id);
        w.addProperty("id", id);
        w.add("cargoSourceId", c.get("id"));
        w.addProperty("carrierAvatar", Json.s(c, "avatar"));
        w.addProperty("driverId", Long.parseLong(driverId));
        w.addProperty("status", 7);
        w.addProperty("driverEvaluate", 0);
        w.addProperty("createTime", Store.now());
        w.addProperty("truckPlateNumber", truck == null ? "" : Json.s(truck, "plateNumber"));
        w.add("loadRoutes", c.get("shipAddress"));
        w.add("unloadRoutes", c.get("pickUpAddress"));
        w.add("shipAddress", first(c.get("shipAddress")));
        w.add("pickUpAddress", first(c.get("pickUpAddress")));
        w.add("load", new JsonArray());
        w.add("unload", new JsonArray());
        return w;
    }

    private static JsonElement first(JsonElement e) {
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0) : null;
    }

    private static String pad(String n) {
        return n.length() == 1 ? "0" + n : n;
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }
}
