// Stand-in for the platform's HTTP API: login, user info, identity, evaluations, follows, trucks.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paths under user/ and truck/.
 */
final class UserApi {

    /** Answer code that asks the app to bind a phone to a WeChat account. */
    static final int NEED_BIND_PHONE = 301022;

    private UserApi() {
    }

    static void register(Server s) {
        s.on("user/login", UserApi::login);
        s.on("user/login/wechat", r -> {
            String unionId = r.need("unionid");
            String phone = r.str("cellphone");
            if (phone == null) {
                JsonObject u = r.store.find("users", "unionid", unionId);
                if (u == null) {
                    return Json.reply(NEED_BIND_PHONE, "请绑定手机号", null);
                }
                return r.store.issueToken(u);
            }
            r.store.checkSms(CommonApi.phone(phone), r.need("verifyNo"), true);
            JsonObject u = userByPhoneOrNew(r, phone);
            u.addProperty("unionid", unionId);
            return r.store.issueToken(u);
        });
        s.on("user/me", r -> Json.without(r.me(), "password", "auth", "extra", "wallet", "unionid"));
        s.onPrefix("user/info/", r -> {
            r.me();
            JsonObject u = r.store.need("users", "cellphone", r.arg);
            JsonObject auth = u.has("auth") ? u.getAsJsonObject("auth").deepCopy() : new JsonObject();
            auth.addProperty("id", Json.s(u, "id"));
            auth.addProperty("cellphone", Json.s(u, "cellphone"));
            return auth;
        });
        s.onPrefix("user/extra/", r -> {
            r.me();
            JsonObject u = r.store.need("users", "id", r.arg);
            JsonObject extra = u.has("extra") ? u.getAsJsonObject("extra").deepCopy() : new JsonObject();
            extra.addProperty("id", Json.s(u, "id"));
            extra.addProperty("cellphone", Json.s(u, "cellphone"));
            extra.add("driverTruckList", Json.array(myTrucks(r, Json.s(u, "id"))));
            return extra;
        });
        s.on("user/update", r -> {
            JsonObject me = r.me();
            Json.copy(r, me, "nickname", "signature", "avatar", "truckSize", "truckType", "gender", "identityStatus");
            me.addProperty("lastModifyTime", Store.now());
            return Json.ok("修改成功");
        });
        s.on("user/complete", r -> {
            JsonObject me = r.me();
            JsonObject info;
            try {
                info = JsonParser.parseString(r.need("userInfo")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(ApiError.BAD_INPUT, "userInfo 不是 JSON");
            }
            JsonObject extra = me.has("extra") ? me.getAsJsonObject("extra") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                extra.add(camel(e.getKey()), e.getValue());
            }
            extra.addProperty("createTime", Store.now());
            me.add("extra", extra);
            me.addProperty("infoStatus", 1);
            return Json.ok("提交成功");
        });
        s.on("user/auth", r -> {
            JsonObject me = r.me();
            r.need("identityCardNum");
            r.need("identityCardName");
            JsonObject auth = me.has("auth") ? me.getAsJsonObject("auth") : new JsonObject();
            Json.copy(r, auth, "identityCardPathFront", "identityCardPathBack", "identityCardNum", "identityCardName",
                    "identityCardHome", "identityCardBirthTime", "identityCardGender", "drivingLicenceCopy",
                    "drivingLicenceMain");
            auth.addProperty("drivingLicenceTruckType", r.str("driverLicense"));
            auth.addProperty("identityCardStatus", 1);
            auth.addProperty("drivingLicenceStatus", "1");
            auth.addProperty("lastModifyTime", Store.now());
            me.add("auth", auth);
            me.addProperty("realName", r.str("identityCardName"));
            me.addProperty("authState", 1);
            Json.copy(r, me, "truckType", "truckSize");
            return Json.reply(200, "提交成功，等待审核", auth);
        });
        s.on("user/auth/url", r -> r.store.host + "h5/auth?cellphone=" + Json.s(r.me(), "cellphone"));
        s.on("user/password/change", r -> {
            JsonObject me = r.me();
            if (!Json.eq(me, "password", r.need("password"))) {
                throw new ApiError(ApiError.BAD_INPUT, "原密码错误");
            }
            me.addProperty("password", password(r.need("newPassword")));
            return Json.ok("密码修改成功");
        });
        s.on("user/password/reset", r -> {
            String phone = CommonApi.phone(r.need("cellphone"));
            JsonObject u = r.store.need("users", "cellphone", phone);
            String pw = password(r.need("newPassword"));
            r.store.checkSms(phone, r.need("verifyCode"), true);
            u.addProperty("password", pw);
            return Json.ok("密码重置成功");
        });
        s.on("user/phone/validate", r -> {
            String phone = CommonApi.phone(r.need("phone"));
            if (r.store.find("users", "cellphone", phone) != null) {
                throw new ApiError(ApiError.BAD_INPUT, "该手机号已注册");
            }
            return Json.ok("手机号可用");
        });
        s.on("user/phone/change", r -> {
            JsonObject me = r.me();
            String phone = CommonApi.phone(r.need("newCellphone"));
            JsonObject other = r.store.find("users", "cellphone", phone);
            if (other != null && other != me) {
                throw new ApiError(ApiError.BAD_INPUT, "该手机号已注册");
            }
            r.store.checkSms(phone, r.need("verifyCode"), true);
            me.addProperty("cellphone", phone);
            return Json.ok("手机号修改成功");
        });
        s.on("user/logoff", r -> {
            String me = r.myId();
            r.store.remove("users", u -> Json.eq(u, "id", me));
            r.store.dropTokens(me);
            return Json.ok("账号已注销");
        });

        // Cargo owners and evaluations.
        s.on("user/carrier/info", r -> {
            JsonObject c = r.store.need("carriers", "id", r.need("carrierId")).deepCopy();
            List<JsonObject> evs = evaluationsOf(r, "carrier", "carrierId", Json.s(c, "id"));
            c.addProperty("numberDeal", Json.filter(r.store.all("waybills"), w -> Json.eq(w, "carrierId", Json.s(c, "id"))).size());
            c.addProperty("cumGood", Json.filter(evs, e -> Json.d(e, "score") >= 4).size());
            c.addProperty("cumBad", Json.filter(evs, e -> Json.d(e, "score") <= 2).size());
            return c;
        });
        s.on("user/carrier/evaluate/list", r -> {
            List<JsonObject> list = evaluationsOf(r, "carrier", "carrierId", r.need("carrierId"));
            return Json.page(Json.newest(list, "createTime"), r);
        });
        s.onPrefix("user/evaluate/summary/", r -> {
            List<JsonObject> evs = evaluationsOf(r, "driver", "driverId", r.myId());
            int good = Json.filter(evs, e -> Json.d(e, "score") >= 4).size();
            double sum = 0;
            for (JsonObject e : evs) {
                sum += Json.d(e, "score");
            }
            return Json.obj("avatar", Json.s(r.me(), "avatar"),
                    "goodEvaluateRate", String.valueOf(evs.isEmpty() ? 0 : good * 100 / evs.size()),
                    "syntheticalScore", evs.isEmpty() ? 0 : Math.round(sum / evs.size() * 10) / 10.0,
                    "allEvaluateNUmber", evs.size(), "goodEvaluateNumber", good,
                    "badEvaluateNUmber", Json.filter(evs, e -> Json.d(e, "score") <= 2).size(),
                    "imgOrVideoNumber", Json.filter(evs, e -> !Json.s(e, "images").isEmpty() || !Json.s(e, "videos").isEmpty()).size(),
                    "dimensionAvg", new JsonArray(), "labelNumber", new JsonArray());
        });
        s.on("user/evaluate/pending", r -> {
            String me = r.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : Json.filter(r.store.all("waybills"), w -> Json.eq(w, "driverId", me)
                    && Json.d(w, "status") == 4 && Json.d(w, "driverEvaluate") == 0)) {
                // The cargo weight in kg, as the row shows it (in tonnes).
                JsonObject c = w.deepCopy();
                c.addProperty("matrixingWeight", String.valueOf(Math.round(Json.d(w, "cargoNum") * 1000)));
                out.add(c);
            }
            return Json.page(out, r);
        });
        s.on("user/evaluate/received", r -> Json.page(byScoreClass(r, evaluationsOf(r, "driver", "driverId", r.myId())), r));
        s.on("user/evaluate/mine", r -> Json.page(byScoreClass(r, evaluationsOf(r, "carrier", "driverId", r.myId())), r));
        s.on("user/statistics", r -> {
            String me = r.myId();
            return Json.obj("totalWaybillCount", Json.filter(r.store.all("waybills"), w -> Json.eq(w, "driverId", me)).size());
        });
        s.on("user/statistics/summary", r -> {
            String me = r.myId();
            List<JsonObject> ws = Json.filter(r.store.all("waybills"), w -> Json.eq(w, "driverId", me));
            double km = 0;
            for (JsonObject w : ws) {
                km += Json.d(w, "distance");
            }
            int follows = Json.filter(r.store.all("follows"), f -> Json.eq(f, "driverId", me)).size();
            int invites = Json.filter(r.store.all("invites"), i -> Json.eq(i, "inviterId", me)).size();
            return Json.obj("allRelationNumber", follows, "allInviteNumber", invites, "allWaybillNumber", ws.size(),
                    "allMileage", km, "relationNumber", follows, "inviteNumber", invites, "waybillNumber", ws.size(),
                    "distance", km, "lastRelationNumber", 0, "lastInviteNumber", 0, "lastWaybillNumber", 0, "lastDistance", 0);
        });

        // Follows: type 1 = cargo owners I follow, type 2 = cargo owners following me.
        s.on("user/follow/list", r -> {
            String me = r.myId();
            String field = "2".equals(r.str("type")) ? "carrierAttentionTime" : "driverAttentionTime";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : Json.filter(r.store.all("follows"), x -> Json.eq(x, "driverId", me) && !Json.s(x, field).isEmpty())) {
                // status as FollowUser reads it: 1 I follow, 2 only the owner follows me, 3 both.
                boolean mine = !Json.s(f, "driverAttentionTime").isEmpty();
                boolean theirs = !Json.s(f, "carrierAttentionTime").isEmpty();
                JsonObject c = f.deepCopy();
                c.addProperty("status", mine && theirs ? 3 : mine ? 1 : 2);
                list.add(c);
            }
            return Json.page(Json.newest(list, field), r);
        });
        s.on("user/follow/add", r -> {
            String me = r.myId();
            JsonObject c = r.store.need("carriers", "id", r.need("carrierId"));
            JsonObject f = follow(r, me, Json.s(c, "id"));
            if (f == null) {
                f = Json.obj("driverId", Long.parseLong(me), "carrierId", c.get("id"), "carrierName", Json.s(c, "userName"),
                        "carrierAvatar", Json.s(c, "avatar"), "carrierGender", c.get("gender"), "carrierAuthState", 1,
                        "praise", c.get("score"), "waybillNum", c.get("dealCount"), "status", 1);
                r.store.insert("follows", f);
            }
            f.addProperty("driverAttentionTime", Store.now());
            return Json.ok("关注成功");
        });
        s.on("user/follow/cancel", r -> {
            String me = r.myId();
            List<String> ids = r.all("ids");
            String carrier = r.str("carrierId");
            if (ids.isEmpty() && carrier == null) {
                throw new ApiError(ApiError.BAD_INPUT, "缺少参数: ids");
            }
            int n = 0;
            for (JsonObject f : r.store.all("follows")) {
                if (Json.eq(f, "driverId", me) && !Json.s(f, "driverAttentionTime").isEmpty()
                        && (ids.contains(Json.s(f, "id")) || Json.eq(f, "carrierId", carrier))) {
                    f.addProperty("driverAttentionTime", "");
                    n++;
                }
            }
            if (n == 0) {
                throw new ApiError(ApiError.NOT_FOUND, "未关注");
            }
            // A follow neither side keeps any more goes.
            r.store.remove("follows", f -> Json.s(f, "driverAttentionTime").isEmpty() && Json.s(f, "carrierAttentionTime").isEmpty());
            return Json.ok("已取消关注");
        });
        s.on("user/vip/random", r -> {
            List<JsonObject> vips = Json.filter(r.store.all("users"), u -> Json.eq(u, "driverIsVip", "1"));
            if (vips.isEmpty()) {
                return "";
            }
            String p = Json.s(vips.get((int) (System.nanoTime() % vips.size())), "cellphone");
            return (p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p) + " 开通了会员";
        });

        // Trucks of the logged-in user (own ones and ones connected to the user).
        s.on("truck/list", r -> Json.page(myTrucks(r, r.myId()), r));
        s.on("truck/add", r -> {
            String me = r.myId();
            String plate = r.need("plateNumber");
            JsonObject t;
            if (r.str("id") != null) {
                t = myTruck(r, r.str("id"));
            } else {
                JsonObject same = r.store.find("trucks", "plateNumber", plate);
                if (same != null && Json.eq(same, "userId", me)) {
                    throw new ApiError(ApiError.BAD_INPUT, "车辆已存在");
                }
                t = r.store.insert("trucks", Json.obj("userId", Long.parseLong(me), "auditStatus", 0, "connectStatus", 0,
                        "employed", 0));
            }
            Json.copy(r, t, "plateNumber", "plateColor", "plateColorId", "drivingLicenseMain", "drivingLicenseSecond",
                    "employed", "employedTo", "employedToName", "owner", "truckRecord", "driverName", "copilotName",
                    "sizeType", "totalMass", "loadQuality", "functionN", "vehicleIdenNum", "transport",
                    "transportReverse", "truckImage", "otherImage", "truckType");
            return Json.ok(r.str("id") != null ? "编辑成功" : "添加成功");
        });
        s.on("truck/delete", r -> {
            String me = r.myId();
            String id = r.need("id");
            if (r.store.remove("trucks", t -> Json.eq(t, "id", id) && Json.eq(t, "userId", me)) == 0) {
                throw new ApiError(ApiError.NOT_FOUND, "车辆不存在");
            }
            return Json.ok("删除成功");
        });
        s.on("truck/connect", r -> {
            String me = r.myId();
            String plate = r.need("plateNumber");
            JsonObject t = r.store.find("trucks", "plateNumber", plate);
            if (t == null) {
                throw new ApiError(ApiError.NOT_FOUND, "未找到该车辆");
            }
            if (Json.eq(t, "connectedBy", me) || Json.eq(t, "userId", me)) {
                throw new ApiError(ApiError.BAD_INPUT, "已关联该车辆");
            }
            t.addProperty("connectedBy", Long.parseLong(me));
            t.addProperty("connectStatus", 1);
            return Json.ok("关联成功");
        });
        s.on("truck/disconnect", r -> {
            String me = r.myId();
            JsonObject t = r.store.need("trucks", "id", r.need("truckId"));
            if (!Json.eq(t, "connectedBy", me)) {
                throw new ApiError(ApiError.BAD_INPUT, "未关联该车辆");
            }
            t.remove("connectedBy");
            t.addProperty("connectStatus", 0);
            return Json.ok("已取消关联");
        });
        s.on("truck/info", r -> {
            String id = r.str("id");
            if (id != null) {
                return r.store.need("trucks", "id", id);
            }
            String plate = r.need("plateNumber");
            String color = r.str("plateColor");
            for (JsonObject t : r.store.all("trucks")) {
                if (Json.eq(t, "plateNumber", plate) && (color == null || Json.eq(t, "plateColor", color))) {
                    return t;
                }
            }
            return Json.reply(200, "未登记", null);
        });
        s.on("truck/sell", r -> {
            r.me();
            CommonApi.phone(r.need("cellphone"));
            r.need("userName");
            JsonObject sale = Json.copy(r, new JsonObject());
            sale.addProperty("userId", r.myId());
            sale.addProperty("createTime", Store.now());
            r.store.insert("truckSales", sale);
            return Json.ok("提交成功");
        });
    }

    /** SMS-code or password login by cellphone; an unknown phone with a good code registers. */
    private static Object login(Req r) {
        String phone = CommonApi.phone(r.need("cellphone"));
        String code = r.str("verifyNo");
        JsonObject u;
        if (code != null) {
            r.store.checkSms(phone, code, true);
            u = userByPhoneOrNew(r, phone);
        } else {
            String pw = r.str("password");
            if (pw == null) {
                throw new ApiError(ApiError.BAD_INPUT, "请输入验证码或密码");
            }
            u = r.store.find("users", "cellphone", phone);
            if (u == null || !Json.eq(u, "password", pw)) {
                throw new ApiError(ApiError.BAD_INPUT, "手机号或密码错误");
            }
        }
        u.addProperty("lastLoginTime", Store.now());
        return r.store.issueToken(u);
    }

    private static JsonObject userByPhoneOrNew(Req r, String phone) {
        JsonObject u = r.store.find("users", "cellphone", phone);
        if (u == null) {
            u = Json.obj("cellphone", phone, "nickname", "司机" + phone.substring(7), "gender", "1",
                    "identityStatus", 0, "authState", 0, "infoStatus", 0, "walletStatus", 0, "activityStatus", 0,
                    "driverIsVip", 0, "source", r.str("source"), "createTime", Store.now());
            r.store.insert("users", u);
        }
        return u;
    }

    private static String password(String pw) {
        if (pw.length() < 6) {
            throw new ApiError(ApiError.BAD_INPUT, "密码至少6位");
        }
        return pw;
    }

    /** "emer_contact_one" becomes "emerContactOne". */
    private static String camel(String key) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return sb.toString();
    }

    static List<JsonObject> myTrucks(Req r, String userId) {
        return Json.filter(r.store.all("trucks"), t -> Json.eq(t, "userId", userId) || Json.eq(t, "connectedBy", userId));
    }

    private static JsonObject myTruck(Req r, String id) {
        JsonObject t = r.store.need("trucks", "id", id);
        if (!Json.eq(t, "userId", r.myId())) {
            throw new ApiError(ApiError.NOT_FOUND, "车辆不存在");
        }
        return t;
    }

    /** Evaluations of the given target ("carrier" = given by drivers to owners, "driver" = given to drivers). */
    static List<JsonObject> evaluationsOf(Req r, String target, String field, String id) {
        return Json.filter(r.store.all("evaluations"), e -> Json.eq(e, "target", target) && Json.eq(e, field, id));
    }

    /** type: 1 good (4-5), 2 bad (below 3), 3 with pictures or videos; label: a label code. */
    private static List<JsonObject> byScoreClass(Req r, List<JsonObject> list) {
        String type = r.str("type");
        String label = r.str("label");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list) {
            double sc = Json.d(e, "score");
            boolean ok = type == null
                    || ("1".equals(type) && sc >= 4) || ("2".equals(type) && sc < 3)
                    || ("3".equals(type) && (!Json.s(e, "images").isEmpty() || !Json.s(e, "videos").isEmpty()));
            if (ok && label != null) {
                ok = e.toString().contains("\"" + label + "\"") || e.toString().contains(label + ",") || e.toString().contains("," + label);
            }
            if (ok) {
                out.add(e);
            }
        }
        return Json.newest(out, "createTime");
    }

    private static JsonObject follow(Req r, String driverId, String carrierId) {
        for (JsonObject f : r.store.all("follows")) {
            if (Json.eq(f, "driverId", driverId) && Json.eq(f, "carrierId", carrierId)) {
                return f;
            }
        }
        return null;
    }
}
