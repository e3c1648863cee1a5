// Stand-in for the platform's HTTP API: services tab, legal help forms, phone recharge, truck track queries.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Paths under service/, law/, recharge/ and track/. Recharges and track queries are paid through
 * WeChat Pay / Alipay, which are not rebuilt: their orders are created and stay unpaid, so the
 * track data behind them stays locked.
 */
final class ServiceApi {

    private static final String[] LAW_FORMS = {"accident", "generation", "drivingLicense", "suspensionOfInterest",
            "houseUnfinished", "houseLoan", "carLoan", "allianceBusiness", "businessDoctor", "consulting"};

    private ServiceApi() {
    }

    static void register(Server s) {
        s.on("service/settings", r -> r.store.single("serviceConfig"));
        s.on("service/menu", r -> r.store.single("serviceMenu"));
        s.onPrefix("service/etc/", r -> r.store.host + "h5/etc?phone=" + r.arg);
        s.on("service/oil", r -> Json.obj("url", r.store.host + "h5/oil"));
        s.on("service/passport", r -> {
            String province = r.need("provinceName");
            String district = r.str("urbanDistrict");
            for (JsonObject p : r.store.all("passports")) {
                if (province.contains(Json.s(p, "provinceName")) || Json.s(p, "provinceName").contains(province)) {
                    if (district == null || Json.s(p, "urbanDistrict").isEmpty() || district.contains(Json.s(p, "urbanDistrict"))
                            || Json.s(p, "urbanDistrict").contains(district)) {
                        return p;
                    }
                }
            }
            return null;
        });
        s.on("service/freightRate", r -> {
            String from = r.need("shipPlace");
            String to = r.need("packPlace");
            String size = r.str("truckSize");
            List<JsonObject> list = Json.filter(r.store.all("cargo"), c -> placeMatch(from, c, "ship")
                    && placeMatch(to, c, "pick") && (size == null || Json.s(c, "truckSize").contains(size)));
            if (list.isEmpty()) {
                return Json.obj("minFreight", "0", "maxFreight", "0", "highFreight", "0");
            }
            double min = Double.MAX_VALUE;
            double max = 0;
            double sum = 0;
            for (JsonObject c : list) {
                double f = Json.d(c, "freightAmount") / 100.0;
                min = Math.min(min, f);
                max = Math.max(max, f);
                sum += f;
            }
            return Json.obj("minFreight", WalletApi.money(min), "maxFreight", WalletApi.money(max),
                    "highFreight", WalletApi.money(sum / list.size()));
        });

        // Legal help: each form is stored; the consult count limits free consultations.
        for (String form : LAW_FORMS) {
            s.on("law/" + form, r -> {
                JsonObject me = r.me();
                String phone = r.any("cellphone", "userPhone");
                if (phone == null) {
                    throw new ApiError(ApiError.BAD_INPUT, "请填写联系电话");
                }
                JsonObject f = Json.copy(r, new JsonObject());
                f.addProperty("form", form);
                f.add("userId", me.get("id"));
                f.addProperty("createTime", Store.now());
                r.store.insert("lawForms", f);
                return Json.ok("提交成功");
            });
        }
        s.on("law/times", r -> {
            String me = r.myId();
            int used = Json.filter(r.store.all("lawForms"), f -> Json.eq(f, "userId", me) && Json.eq(f, "form", "consulting")).size();
            int free = (int) Json.d(r.store.single("settings"), "freeConsultTimes");
            return String.valueOf(Math.max(free - used, 0));
        });

        // Phone recharge.
        s.on("recharge/phone", r -> {
            String phone = CommonApi.phone(r.need("rechargePhone"));
            for (JsonObject c : r.store.all("rechargeCarriers")) {
                for (String prefix : Json.s(c, "prefixes").split(",")) {
                    if (phone.startsWith(prefix.trim())) {
                        return Json.obj("carrier", c.get("carrier"), "region", c.get("region"),
                                "productList", r.store.single("dicts").get("rechargeProducts"));
                    }
                }
            }
            throw new ApiError(ApiError.BAD_INPUT, "暂不支持该号码");
        });
        s.on("recharge/orders", r -> {
            String me = r.myId();
            List<JsonObject> list = Json.filter(r.store.all("rechargeOrders"), o -> Json.eq(o, "userId", me));
            // The tab position: 0 all, 1 charging (0), 2 succeeded (1), 3 failed (2).
            int tab = r.num("rechargeStatus", 0);
            if (tab >= 1 && tab <= 3) {
                list = Json.filter(list, o -> Json.eq(o, "rechargeStatus", String.valueOf(tab - 1)));
            }
            return Json.page(Json.newest(list, "rechargeTime"), r);
        });
        s.on("recharge/create", r -> {
            String me = r.myId();
            String phone = CommonApi.phone(r.need("rechargePhone"));
            String productId = r.need("rechargeProductId");
            JsonObject product = null;
            for (JsonElement e : (JsonArray) r.store.single("dicts").get("rechargeProducts")) {
                if (Json.eq(e.getAsJsonObject(), "id", productId)) {
                    product = e.getAsJsonObject();
                }
            }
            if (product == null) {
                throw new ApiError(ApiError.NOT_FOUND, "充值产品不存在");
            }
            JsonObject order = r.str("againOrderId") == null ? null : r.store.find("rechargeOrders", "rechargeOrderId", r.str("againOrderId"));
            if (order == null) {
                long id = r.store.nextId("rechargeOrders", "id");
                order = r.store.insert("rechargeOrders", Json.obj("id", id, "rechargeOrderId", "RC" + (100000 + id),
                        "userId", me, "rechargePhone", phone, "rechargeProductId", product.get("id"),
                        "rechargePrice", product.get("costPrice"), "rechargeServiceType", 1, "rechargeStatus", 5,
                        "rechargeTime", Store.now()));
            }
            return WalletApi.unpaidOrder(r, "recharge", Json.d(order, "rechargePrice"), r.str("payType"));
        });

        // Truck track queries.
        s.on("track/query/history", r -> {
            String me = r.myId();
            return Json.array(Json.newest(Json.filter(r.store.all("trackQueries"), q -> Json.eq(q, "userId", me)), "createTime"));
        });
        s.on("track/query/network", r -> {
            String plate = r.need("vclN");
            JsonObject v = r.store.find("trackVehicles", "vclN", plate);
            JsonObject q = myQuery(r, plate);
            return Json.obj("isNet", v == null ? 0 : 1,
                    "drivingPermitFront", q == null ? null : q.get("drivingPermitFront"),
                    "drivingPermitVerso", q == null ? null : q.get("drivingPermitVerso"));
        });
        s.on("track/submit", r -> {
            String me = r.myId();
            String plate = r.need("truckPlateNumber");
            JsonObject q = myQuery(r, plate);
            if (q == null) {
                q = r.store.insert("trackQueries", Json.obj("userId", me, "truckPlateNumber", plate));
            }
            Json.copy(r, q, "truckPlateColour", "drivingPermitFront", "drivingPermitVerso", "userIdentity");
            q.addProperty("createTime", Store.now());
            return Json.ok("提交成功");
        });
        s.on("track/pay", r -> {
            String plate = r.need("vclN");
            if (r.str("dateList") == null) {
                throw new ApiError(ApiError.BAD_INPUT, "请选择查询日期");
            }
            String[] days = r.str("dateList").split(",");
            JsonObject order = WalletApi.unpaidOrder(r, "track:" + plate, Json.d(r.store.single("settings"), "trackPrice") * days.length, r.str("status"));
            r.store.find("payOrders", "orderId", Json.s(order, "orderId")).addProperty("dateList", r.str("dateList"));
            return Json.obj("orderId", order.get("orderId"), "payData", order);
        });
        s.on("track/pay/state", r -> {
            JsonObject o = r.store.need("payOrders", "orderId", r.need("orderId"));
            if (!Json.eq(o, "userId", r.myId())) {
                throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
            }
            return Json.obj("haveData", new JsonArray(), "noData", new JsonArray(), "dataList", new JsonArray());
        });
        s.on("track/history", r -> {
            // The days paid for: isHaveData 1 when the truck has a track that day, else 0.
            String plate = r.need("vclN");
            String me = r.myId();
            JsonObject v = r.store.find("trackVehicles", "vclN", plate);
            JsonArray days = new JsonArray();
            for (JsonObject o : r.store.all("payOrders")) {
                if (Json.eq(o, "userId", me) && Json.eq(o, "kind", "track:" + plate) && Json.eq(o, "paid", "true")) {
                    for (String d : Json.s(o, "dateList").split(",")) {
                        days.add(Json.obj("trajectoryDate", d, "isHaveData", v != null && v.getAsJsonArray("days").contains(new JsonPrimitive(d)) ? 1 : 0));
                    }
                }
            }
            return days;
        });
        Server.Handler locked = r -> {
            r.me();
            r.need("vclN");
            throw new ApiError(ApiError.REFUSED, "轨迹查询未支付");
        };
        s.on("track/detail", locked);
        s.on("track/newest/detail", locked);
        s.on("track/newest", locked);
        s.on("track/record", r -> {
            r.me();
            return Json.page(List.of(), r);
        });
    }

    private static boolean placeMatch(String place, JsonObject c, String side) {
        String city = Json.s(c, side + "CityName");
        String area = Json.s(c, side + "AreaName");
        return (!city.isEmpty() && place.contains(city)) || (!area.isEmpty() && place.contains(area));
    }

    private static JsonObject myQuery(Req r, String plate) {
        String me = r.myId();
        for (JsonObject q : r.store.all("trackQueries")) {
            if (Json.eq(q, "userId", me) && Json.eq(q, "truckPlateNumber", plate)) {
                return q;
            }
        }
        return null;
    }
}
