// Stand-in for the platform's HTTP API: waybills, settlement orders, complaints, waybill evaluations.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths under order/. Waybill status: 7 to pay, 1 to load, 2 to unload, 3 unloaded, 4 done,
 * 5 cancelled. Every path acts on the logged-in driver's own waybills.
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register(Server s) {
        s.on("order/list", r -> {
            String me = r.myId();
            List<JsonObject> list = Json.filter(r.store.all("waybills"), w -> Json.eq(w, "driverId", me));
            // The waybill filter panel: statuses as "1,3", release type, title, carrier name or
            // phone, and a creation date range.
            List<String> statuses = r.str("status") == null ? null : List.of(r.str("status").split(","));
            String title = r.str("title");
            String carrier = r.str("carrierData");
            String from = r.str("startTime");
            String to = r.str("finishTime");
            list = Json.filter(list, w -> (statuses == null || statuses.contains(Json.s(w, "status")))
                    && (title == null || Json.s(w, "title").contains(title))
                    && (carrier == null || Json.s(w, "carrierName").contains(carrier) || Json.s(w, "carrierPhone").contains(carrier))
                    && (from == null || Json.s(w, "createTime").compareTo(from) >= 0)
                    && (to == null || Json.s(w, "createTime").substring(0, 10).compareTo(to) <= 0));
            list = Json.match(list, r, "releaseType");
            return Json.page(Json.newest(textFilters(r, list, "truckPlateNumber"), "createTime"), r);
        });
        s.onPrefix("order/detail/", r -> myWaybill(r, r.arg));
        s.on("order/cancel", r -> {
            JsonObject w = myWaybill(r, r.need("waybillNo"));
            if (!Json.eq(w, "status", "1") && !Json.eq(w, "status", "7")) {
                throw new ApiError(ApiError.BAD_INPUT, "当前状态不可取消");
            }
            w.addProperty("status", 5);
            w.addProperty("cancelWayBillUserType", 1);
            return Json.ok("运单已取消");
        });
        s.onPrefix("order/badge/", r -> {
            String me = r.myId();
            List<JsonObject> mine = Json.filter(r.store.all("waybills"), w -> Json.eq(w, "driverId", me));
            return Json.obj("statusOneNumber", Json.filter(mine, w -> Json.eq(w, "status", "1")).size(),
                    "statusTwoNumber", Json.filter(mine, w -> Json.eq(w, "status", "2")).size(),
                    "statusThreeNumber", Json.filter(mine, w -> Json.eq(w, "status", "3")).size());
        });
        s.on("order/payment/list", r -> {
            String me = r.myId();
            List<JsonObject> list = Json.filter(r.store.all("settlements"), o -> Json.eq(o, "driverId", me));
            list = Json.match(list, r, "paymentPlatformStatus", "waybillNo");
            return Json.page(Json.newest(textFilters(r, list, "truckDo"), "settCreateTime"), r);
        });
        s.on("order/payment/badge", r -> {
            String me = r.myId();
            return Json.filter(r.store.all("settlements"), o -> Json.eq(o, "driverId", me)
                    && Json.eq(o, "paymentPlatformStatus", "0")).size();
        });
        s.on("order/load", r -> loadStep(r, "load", "1", 2));
        s.on("order/unload", r -> loadStep(r, "unload", "2", 3));

        // Complaints.
        s.on("order/complaint/pending", r -> {
            String me = r.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : Json.newest(r.store.all("waybills"), "createTime")) {
                if (Json.eq(w, "driverId", me) && !Json.eq(w, "status", "7") && !Json.eq(w, "status", "5")
                        && complaintOf(r, me, Json.s(w, "waybillNo")) == null) {
                    out.add(complaintView(r, w));
                }
            }
            return Json.page(out, r);
        });
        s.on("order/complaint/save", r -> {
            String me = r.myId();
            JsonObject w = myWaybill(r, r.need("waybillNo"));
            String content = r.need("content");
            if (complaintOf(r, me, Json.s(w, "waybillNo")) != null) {
                throw new ApiError(ApiError.BAD_INPUT, "该运单已投诉");
            }
            JsonObject c = complaintView(r, w);
            c.remove("id");
            c.addProperty("defendant", 0);
            c.addProperty("content", content);
            c.addProperty("complaintType", r.str("complaintType"));
            c.addProperty("img", r.str("img"));
            c.addProperty("video", r.str("video"));
            c.addProperty("coStatus", "1");
            r.store.insert("complaints", c);
            return Json.ok("投诉已提交");
        });
        s.on("order/complaint/sent", r -> complaints(r, "0"));
        s.on("order/complaint/received", r -> complaints(r, "1"));

        // Evaluations of waybills.
        s.on("order/evaluate/add", r -> {
            String me = r.myId();
            JsonObject in;
            try {
                in = JsonParser.parseString(r.need("waybillEvaluate")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(ApiError.BAD_INPUT, "waybillEvaluate 不是 JSON");
            }
            JsonObject w = myWaybill(r, Json.s(in, "waybillNo"));
            if (Json.d(w, "driverEvaluate") != 0) {
                throw new ApiError(ApiError.BAD_INPUT, "该运单已评价");
            }
            JsonObject e = Json.obj("target", "carrier", "driverId", Long.parseLong(me), "carrierId", w.get("carrierId"),
                    "waybillNo", Json.s(w, "waybillNo"), "cargoSourceId", w.get("cargoSourceId"), "title", w.get("title"),
                    "score", Json.d(in, "score"), "comment", Json.s(in, "comment"), "images", Json.s(in, "images"),
                    "videos", Json.s(in, "videos"), "truckPlateNumber", w.get("truckPlateNumber"),
                    "driverName", Json.s(r.me(), "realName"), "avatar", Json.s(r.me(), "avatar"),
                    "shipAddress", w.get("shipAddress"), "pickUpAddress", w.get("pickUpAddress"), "createTime", Store.now());
            JsonArray dims = in.has("list") && in.get("list").isJsonArray() ? in.getAsJsonArray("list") : new JsonArray();
            e.add("waybillEvaluateDimensions", dims);
            r.store.insert("evaluations", e);
            w.addProperty("driverEvaluate", 1);
            return Json.ok("评价成功");
        });
        s.on("order/evaluate", r -> {
            String me = r.myId();
            String no = r.need("waybillNo");
            for (JsonObject e : r.store.all("evaluations")) {
                if (Json.eq(e, "target", "carrier") && Json.eq(e, "driverId", me) && Json.eq(e, "waybillNo", no)) {
                    JsonObject o = Json.obj("id", e.get("id"), "score", e.get("score"), "comment", e.get("comment"),
                            "images", e.get("images"), "videos", e.get("videos"));
                    o.add("evaluateDimensions", e.get("waybillEvaluateDimensions"));
                    return o;
                }
            }
            return null;
        });
    }

    static JsonObject myWaybill(Req r, String waybillNo) {
        JsonObject w = r.store.find("waybills", "waybillNo", waybillNo);
        if (w == null || !Json.eq(w, "driverId", r.myId())) {
            throw new ApiError(ApiError.NOT_FOUND, "运单不存在: " + waybillNo);
        }
        return w;
    }

    /** Load (status 1 to 2) or unload (status 2 to 3): adds the record to the waybill's list. */
    private static Object loadStep(Req r, String kind, String fromStatus, int toStatus) {
        JsonObject w = myWaybill(r, r.need("waybillNo"));
        if (!Json.eq(w, "status", fromStatus)) {
            throw new ApiError(ApiError.BAD_INPUT, "当前状态不可" + ("load".equals(kind) ? "装货" : "卸货"));
        }
        JsonObject rec = Json.obj("waybillNo", Json.s(w, "waybillNo"), "createTime", Store.now());
        for (String k : new String[]{"Address", "Num", "Time", "Voucher"}) {
            Json.put(rec, kind + k, r.str(kind + k));
        }
        if (r.str(kind + "Num") == null) {
            throw new ApiError(ApiError.BAD_INPUT, "缺少参数: " + kind + "Num");
        }
        if (!w.has(kind) || !w.get(kind).isJsonArray()) {
            w.add(kind, new JsonArray());
        }
        w.getAsJsonArray(kind).add(rec);
        w.addProperty(kind + "Time", r.str(kind + "Time") == null ? Store.now() : r.str(kind + "Time"));
        w.addProperty("status", toStatus);
        return Json.ok("提交成功");
    }

    /** The text filters of the order screens: addresses, plate, owner name or phone, date range. */
    static List<JsonObject> textFilters(Req r, List<JsonObject> list, String plateField) {
        String ship = r.str("shipAddress");
        String pick = r.str("pickUpAddress");
        String plate = r.str("plateNumber");
        List<String> names = r.params.getOrDefault("namePhone", new ArrayList<>());
        String from = r.str("startDeliveryTime");
        String to = r.str("endDeliveryTime");
        return Json.filter(list, o -> (ship == null || text(o.get("shipAddress")).contains(ship))
                && (pick == null || text(o.get("pickUpAddress")).contains(pick))
                && (plate == null || Json.s(o, plateField).contains(plate))
                && names.stream().allMatch(n -> n.trim().isEmpty() || Json.s(o, "carrierName").contains(n.trim())
                || Json.s(o, "carrierPhone").contains(n.trim()) || Json.s(o, "carrierCellphone").contains(n.trim()))
                && (from == null || created(o).compareTo(from) >= 0)
                && (to == null || created(o).substring(0, Math.min(10, created(o).length())).compareTo(to) <= 0));
    }

    private static String created(JsonObject o) {
        String t = Json.s(o, "createTime");
        return t.isEmpty() ? Json.s(o, "settCreateTime") : t;
    }

    private static String text(JsonElement e) {
        return e == null ? "" : e.toString();
    }

    private static JsonObject complaintOf(Req r, String me, String waybillNo) {
        for (JsonObject c : r.store.all("complaints")) {
            if (Json.eq(c, "driverId", me) && Json.eq(c, "waybillNo", waybillNo) && Json.eq(c, "defendant", "0")) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject complaintView(Req r, JsonObject w) {
        JsonObject me = r.me();
        JsonObject carrier = r.store.find("carriers", "id", Json.s(w, "carrierId"));
        return Json.obj("id", Json.s(w, "waybillNo"), "waybillNo", w.get("waybillNo"), "cargoSourceId", w.get("cargoSourceId"),
                "driverId", Json.s(me, "id"), "driverName", Json.s(me, "realName"), "driverCellphone", Json.s(me, "cellphone"),
                "carrierId", Json.s(w, "carrierId"), "carrierName", w.get("carrierName"),
                "carrierCellphone", carrier == null ? null : carrier.get("cellphone"), "status", w.get("status"),
                "shipAddress", w.get("shipAddress"), "pickUpAddress", w.get("pickUpAddress"), "createTime", w.get("createTime"));
    }

    private static Object complaints(Req r, String defendant) {
        String me = r.myId();
        return Json.page(Json.newest(Json.filter(r.store.all("complaints"),
                c -> Json.eq(c, "driverId", me) && Json.eq(c, "defendant", defendant)), "createTime"), r);
    }
}
