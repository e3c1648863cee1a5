// Stand-in for the platform's HTTP API: cargo lists, cargo detail, bargaining, browse history, routes.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paths under cargo/ and route/. Only cargo with status 2 (on offer) is listed.
 */
final class CargoApi {

    private CargoApi() {
    }

    static void register(Server s) {
        s.on("cargo/list", r -> Json.page(sorted(r, filtered(r, onOffer(r))), r));
        s.on("cargo/list/follow", r -> {
            String me = r.myId();
            List<String> carriers = new ArrayList<>();
            for (JsonObject f : r.store.all("follows")) {
                if (Json.eq(f, "driverId", me) && !Json.s(f, "driverAttentionTime").isEmpty()) {
                    carriers.add(Json.s(f, "carrierId"));
                }
            }
            return Json.page(sorted(r, filtered(r, Json.filter(onOffer(r), c -> carriers.contains(Json.s(c, "carrierId"))))), r);
        });
        s.on("cargo/list/route", r -> {
            List<JsonObject> list = filtered(r, onOffer(r));
            if (r.str("shipPlaceCode") == null && r.str("dischargePlaceCode") == null) {
                List<JsonObject> routes = openRoutes(r, r.myId());
                list = Json.filter(list, c -> routes.stream().anyMatch(rt -> onRoute(c, rt)));
            }
            return Json.page(sorted(r, list), r);
        });
        s.on("cargo/list/recommend", r -> {
            List<JsonObject> list = new ArrayList<>(filtered(r, onOffer(r)));
            list.sort(Comparator.comparing((JsonObject c) -> Json.d(c, "isHighQuality")).reversed()
                    .thenComparing(Comparator.comparing((JsonObject c) -> Json.s(c, "releaseTime")).reversed()));
            return Json.page(list, r);
        });
        Server.Handler byOwner = r -> {
            String carrier = r.need("carrierId");
            return Json.page(Json.newest(Json.filter(onOffer(r), c -> Json.eq(c, "carrierId", carrier)), "releaseTime"), r);
        };
        s.on("cargo/list/user", byOwner);
        s.on("cargo/list/user/vip", byOwner);
        s.on("cargo/detail", r -> {
            JsonObject c = r.store.need("cargo", "id", r.need("id")).deepCopy();
            JsonObject me = r.user();
            c.addProperty("followStatus", 0);
            if (me != null) {
                String myId = Json.s(me, "id");
                browse(r, myId, Json.s(c, "id"));
                for (JsonObject f : r.store.all("follows")) {
                    if (Json.eq(f, "driverId", myId) && Json.eq(f, "carrierId", Json.s(c, "carrierId"))
                            && !Json.s(f, "driverAttentionTime").isEmpty()) {
                        c.addProperty("followStatus", 1);
                    }
                }
                c.addProperty("subscribeRoute", Json.filter(r.store.all("routes"),
                        rt -> Json.eq(rt, "driverId", myId) && onRoute(c, rt)).isEmpty() ? 0 : 1);
                JsonObject b = bargain(r, myId, Json.s(c, "id"));
                if (b != null && Json.eq(b, "status", "1")) {
                    // Under bargaining: status 3, and the bargaining driver's id (what CargoBean.isSeft reads).
                    c.addProperty("status", 3);
                    c.addProperty("underwayBargainingId", myId);
                }
            }
            return c;
        });
        s.onPrefix("cargo/negotiate/cancel/", r -> {
            JsonObject b = bargain(r, r.myId(), r.arg);
            if (b == null || !Json.eq(b, "status", "1")) {
                throw new ApiError(ApiError.NOT_FOUND, "没有进行中的议价");
            }
            b.addProperty("status", "3");
            b.addProperty("cancelTime", Store.now());
            return Json.ok("已取消议价");
        });
        s.on("cargo/negotiate/list", r -> {
            String me = r.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : r.store.all("bargains")) {
                if (Json.eq(b, "driverId", me) && Json.eq(b, "status", "1")) {
                    JsonObject c = r.store.find("cargo", "id", Json.s(b, "cargoSourceId"));
                    if (c != null) {
                        out.add(c);
                    }
                }
            }
            return Json.array(out);
        });
        s.onPrefix("cargo/negotiate/", r -> {
            String me = r.myId();
            JsonObject c = r.store.need("cargo", "id", r.arg);
            if (!Json.eq(c, "status", "2")) {
                throw new ApiError(ApiError.BAD_INPUT, "货源已下架");
            }
            JsonObject b = bargain(r, me, r.arg);
            if (b != null && Json.eq(b, "status", "1")) {
                throw new ApiError(ApiError.BAD_INPUT, "已在议价中");
            }
            r.store.insert("bargains", Json.obj("cargoSourceId", c.get("id"), "carrierId", c.get("carrierId"),
                    "driverId", Long.parseLong(me), "status", "1", "freightAmount", c.get("freightAmount"),
                    "unitTitle", c.get("unitTitle"), "createTime", Store.now()));
            return Json.ok("已发起议价");
        });
        s.onPrefix("cargo/price/history/", r -> {
            r.store.need("cargo", "id", r.arg);
            return bargain(r, r.myId(), r.arg);
        });
        s.on("cargo/browse/list", r -> {
            String me = r.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : Json.newest(Json.filter(r.store.all("cargoBrowse"), b -> Json.eq(b, "userId", me)), "time")) {
                JsonObject c = r.store.find("cargo", "id", Json.s(b, "cargoId"));
                if (c != null) {
                    c = c.deepCopy();
                    c.add("createTime", b.get("time"));
                    out.add(c);
                }
            }
            return Json.page(out, r);
        });
        s.on("cargo/contact/add", r -> {
            JsonObject c = r.store.need("cargo", "id", r.need("cargoSourceId"));
            r.store.insert("cargoContacts", Json.obj("userId", r.myId(), "cargoId", c.get("id"), "time", Store.now()));
            return Json.ok("OK");
        });
        s.on("cargo/contact/carrier", r -> {
            JsonObject w = r.store.need("waybills", "waybillNo", r.need("waybillNo"));
            if (!Json.eq(w, "driverId", r.myId())) {
                throw new ApiError(ApiError.NOT_FOUND, "运单不存在");
            }
            return Json.ok("已通知货主");
        });

        // Routes the logged-in driver often runs.
        s.on("route/list", r -> {
            String me = r.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rt : Json.filter(r.store.all("routes"), x -> Json.eq(x, "driverId", me))) {
                JsonObject c = rt.deepCopy();
                c.addProperty("cum", Json.filter(onOffer(r), cargo -> onRoute(cargo, rt)).size());
                out.add(c);
            }
            return Json.page(out, r);
        });
        Server.Handler save = r -> {
            String me = r.myId();
            JsonObject rt;
            if (r.str("id") != null) {
                rt = r.store.need("routes", "id", r.str("id"));
                if (!Json.eq(rt, "driverId", me)) {
                    throw new ApiError(ApiError.NOT_FOUND, "路线不存在");
                }
            } else {
                if (r.str("sendCodeA") == null && r.str("gatherCodeA") == null) {
                    throw new ApiError(ApiError.BAD_INPUT, "请选择出发地或目的地");
                }
                rt = r.store.insert("routes", Json.obj("driverId", Long.parseLong(me), "isOpen", 1));
            }
            for (String k : new String[]{"sendCodeA", "sendNameA", "sendCodeB", "sendNameB", "sendCodeC", "sendNameC",
                    "gatherCodeA", "gatherNameA", "gatherCodeB", "gatherNameB", "gatherCodeC", "gatherNameC",
                    "truckType", "truckSize", "isOpen"}) {
                if (r.params.containsKey(k)) {
                    rt.addProperty(k, r.str(k));
                }
            }
            return Json.ok("保存成功");
        };
        s.on("route/add", save);
        s.on("route/update", save);
        s.on("route/delete", r -> {
            String me = r.myId();
            List<String> ids = r.all("ids");
            if (ids.isEmpty()) {
                throw new ApiError(ApiError.BAD_INPUT, "缺少参数: ids");
            }
            r.store.remove("routes", rt -> Json.eq(rt, "driverId", me) && ids.contains(Json.s(rt, "id")));
            return Json.ok("删除成功");
        });
        s.on("route/voice", r -> {
            int open = "1".equals(r.need("open")) ? 1 : 0;
            r.me().addProperty("routeVoice", open);
            // The master switch turns every route's broadcast on or off (the route list shows it as all open).
            for (JsonObject rt : Json.filter(r.store.all("routes"), x -> Json.eq(x, "driverId", r.myId()))) {
                rt.addProperty("isOpen", open);
            }
            return Json.ok("设置成功");
        });
        s.on("route/badge", r -> {
            List<JsonObject> routes = openRoutes(r, r.myId());
            return Json.filter(onOffer(r), c -> routes.stream().anyMatch(rt -> onRoute(c, rt))).size();
        });
    }

    static List<JsonObject> onOffer(Req r) {
        return Json.filter(r.store.all("cargo"), c -> Json.eq(c, "status", "2"));
    }

    /** Applies the list filters the app sends. */
    static List<JsonObject> filtered(Req r, List<JsonObject> list) {
        List<String> ship = codes(r.str("shipPlaceCode"));
        List<String> pick = codes(r.str("dischargePlaceCode"));
        List<String> types = r.all("truckType");
        List<String> sizes = r.all("truckSize");
        double min = r.num("cargoNumMin", -1);
        double max = r.num("cargoNumMax", -1);
        String price = r.str("priceQuotation");
        String release = r.str("releaseType") != null ? r.str("releaseType") : r.str("truckMsg");
        String reward = r.str("isTest");
        return Json.filter(list, c -> (ship.isEmpty() || inRegion(c, "ship", ship))
                && (pick.isEmpty() || inRegion(c, "pick", pick))
                && (types.isEmpty() || anyIn(Json.s(c, "truckType"), types))
                && (sizes.isEmpty() || anyIn(Json.s(c, "truckSize"), sizes))
                && (min < 0 || Json.d(c, "cargoNum") >= min)
                && (max < 0 || Json.d(c, "cargoNum") <= max)
                && (price == null || Json.eq(c, "priceQuotation", price))
                && (release == null || Json.eq(c, "releaseType", release))
                && (reward == null || Json.eq(c, "isTest", reward)));
    }

    /** sortBy 1 smart (high quality first), 2 latest, 3 nearest (to myLat/myLon). */
    static List<JsonObject> sorted(Req r, List<JsonObject> list) {
        List<JsonObject> out = Json.newest(list, "releaseTime");
        String by = r.str("sortBy");
        if ("1".equals(by)) {
            out.sort(Comparator.comparing((JsonObject c) -> Json.d(c, "isHighQuality")).reversed());
        } else if ("3".equals(by) && r.str("myLat") != null && r.str("myLon") != null) {
            double lat = Double.parseDouble(r.str("myLat"));
            double lon = Double.parseDouble(r.str("myLon"));
            out.sort(Comparator.comparing((JsonObject c) -> Math.hypot(Json.d(c, "lat") - lat, Json.d(c, "lon") - lon)));
        }
        return out;
    }

    /** Region codes of a place param: comma separated, each the concatenated codes of its levels (last 6 digits count). */
    static List<String> codes(String param) {
        List<String> out = new ArrayList<>();
        if (param != null) {
            for (String p : param.split(",")) {
                p = p.trim();
                if (!p.isEmpty()) {
                    out.add(p.length() > 6 ? p.substring(p.length() - 6) : p);
                }
            }
        }
        return out;
    }

    static boolean inRegion(JsonObject c, String side, List<String> codes) {
        for (String code : codes) {
            if (Json.eq(c, side + "ProvinceCode", code) || Json.eq(c, side + "CityCode", code) || Json.eq(c, side + "AreaCode", code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyIn(String value, List<String> wanted) {
        for (String w : wanted) {
            if (value.contains(w)) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> openRoutes(Req r, String me) {
        return Json.filter(r.store.all("routes"), rt -> Json.eq(rt, "driverId", me) && !Json.eq(rt, "isOpen", "0"));
    }

    /** The cargo runs the route: departure in one of its send codes (if any), destination in one of its gather codes (if any). */
    static boolean onRoute(JsonObject c, JsonObject rt) {
        List<String> send = new ArrayList<>();
        List<String> gather = new ArrayList<>();
        for (String k : new String[]{"A", "B", "C"}) {
            send.addAll(codes(Json.s(rt, "sendCode" + k).replace(",", "")));
            gather.addAll(codes(Json.s(rt, "gatherCode" + k).replace(",", "")));
        }
        return (send.isEmpty() || inRegion(c, "ship", send)) && (gather.isEmpty() || inRegion(c, "pick", gather));
    }

    private static JsonObject bargain(Req r, String me, String cargoId) {
        JsonObject last = null;
        for (JsonObject b : r.store.all("bargains")) {
            if (Json.eq(b, "driverId", me) && Json.eq(b, "cargoSourceId", cargoId)) {
                last = b;
            }
        }
        return last;
    }

    private static void browse(Req r, String me, String cargoId) {
        r.store.remove("cargoBrowse", b -> Json.eq(b, "userId", me) && Json.eq(b, "cargoId", cargoId));
        r.store.insert("cargoBrowse", Json.obj("userId", me, "cargoId", cargoId, "time", Store.now()));
    }
}
