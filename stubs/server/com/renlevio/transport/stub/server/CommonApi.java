// Stand-in for the platform's HTTP API: SMS, dictionaries, settings, messages, feedback, signature, blacklist, pages.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Paths under sms/, dict/, setting/, msg/, feedback/, signature/, blacklist/, common/ and h5/.
 */
final class CommonApi {

    private CommonApi() {
    }

    static void register(Server s) {
        // SMS: a code per phone, printed on the console; checked by login, reset, change phone...
        s.on("sms/send", r -> {
            String phone = phone(r.need("phone"));
            r.store.sendSms(phone);
            return Json.ok("验证码已发送");
        });
        s.on("sms/validate", r -> {
            r.store.checkSms(phone(r.need("phone")), r.need("code"), false);
            return Json.ok("验证成功");
        });

        // Dictionaries.
        s.on("dict/city", r -> {
            String code = r.str("code");
            return Json.array(Json.filter(r.store.all("cities"),
                    c -> code == null ? Json.eq(c, "level", "1") : Json.eq(c, "parentId", code)));
        });
        s.onPrefix("dict/list/", r -> dict(r, r.arg));
        s.on("dict/feedbackType", r -> dict(r, "feedbackType"));
        s.on("dict/roadType", r -> dict(r, "roadType"));
        s.on("dict/servicePhone", r -> dict(r, "servicePhone"));
        s.on("dict/shareVideo", r -> dict(r, "shareVideo"));
        s.on("dict/evaluateLabel", r -> Json.array(r.store.all("evaluateLabels")));
        s.on("dict/paymentType", r -> Json.s(r.store.single("settings"), "paymentType"));
        s.on("dict/data", r -> {
            String type = r.need("type");
            return Json.array(Json.filter(r.store.all("dataDictionary"), d -> Json.eq(d, "type", type)));
        });
        s.onPrefix("dict/protocol/", r -> {
            JsonObject pages = r.store.single("protocols");
            if (!pages.has(r.arg)) {
                throw new ApiError(ApiError.NOT_FOUND, "未知协议: " + r.arg);
            }
            return r.store.host + "h5/protocol/" + r.arg;
        });

        // Settings.
        s.on("setting/ad", r -> r.store.single("settings").get("ad"));
        s.on("setting/upgrade", r -> r.store.single("settings").get("version"));
        s.on("setting/notice", r -> {
            String me = r.user() == null ? "" : Json.s(r.user(), "id");
            for (JsonObject n : r.store.all("notices")) {
                if (Json.eq(n, "isShow", "1") && !contains(n.getAsJsonArray("cancelledBy"), me)) {
                    return Json.without(n, "cancelledBy");
                }
            }
            return null;
        });
        s.on("setting/notice/cancel", r -> {
            JsonObject n = r.store.need("notices", "id", r.need("id"));
            if (!n.has("cancelledBy")) {
                n.add("cancelledBy", new JsonArray());
            }
            n.getAsJsonArray("cancelledBy").add(r.myId());
            return Json.ok("已关闭");
        });

        // Feedback.
        s.on("feedback/add", r -> {
            JsonObject me = r.me();
            JsonObject f = Json.obj("referId", Json.s(me, "id"), "feedbackType", r.any("categoryTitle", "category"),
                    "category", r.str("category"), "content", r.need("content"), "feedbackImage", r.str("images"),
                    "createTime", Store.now(), "replyContent", null);
            r.store.insert("feedback", f);
            return Json.ok("提交成功");
        });
        s.on("feedback/list", r -> {
            String me = r.myId();
            List<JsonObject> mine = Json.newest(Json.filter(r.store.all("feedback"), f -> Json.eq(f, "referId", me)), "createTime");
            return Json.page(mine, r).get("list");
        });

        // Messages of the logged-in user.
        s.on("msg/list", r -> {
            String me = r.myId();
            List<JsonObject> list = Json.filter(r.store.all("messages"), m -> Json.eq(m, "userId", me));
            list = Json.match(list, r, "informType");
            return Json.page(Json.newest(list, "createTime"), r);
        });
        s.on("msg/badge", r -> {
            // Unread counts per category: informType 1 waybill, 2 account, 3 service.
            String me = r.myId();
            JsonObject counts = Json.obj("waybill", 0, "userAuth", 0, "service", 0);
            String[] keys = {"waybill", "userAuth", "service"};
            for (JsonObject m : Json.filter(r.store.all("messages"), m -> Json.eq(m, "userId", me) && Json.eq(m, "isRead", "0"))) {
                int t = (int) Json.d(m, "informType");
                if (t >= 1 && t <= 3) {
                    counts.addProperty(keys[t - 1], counts.get(keys[t - 1]).getAsInt() + 1);
                }
            }
            return counts;
        });
        s.on("msg/read", r -> {
            String me = r.myId();
            String id = r.str("id");
            String type = r.str("informType");
            if (id != null) {
                JsonObject m = r.store.need("messages", "id", id);
                if (!Json.eq(m, "userId", me)) {
                    throw new ApiError(ApiError.NOT_FOUND, "消息不存在");
                }
                m.addProperty("isRead", 1);
            } else {
                for (JsonObject m : r.store.all("messages")) {
                    if (Json.eq(m, "userId", me) && (type == null || Json.eq(m, "informType", type))) {
                        m.addProperty("isRead", 1);
                    }
                }
            }
            return Json.ok("已读");
        });

        // Signature of the logged-in user.
        s.on("signature/status", r -> {
            JsonObject me = r.me();
            String sig = Json.s(me, "signatureImage");
            // isSignature: signing is switched on for VIP purchases; needSignature: not signed yet.
            return Json.obj("isSignature", 1, "needSignature", sig.isEmpty() ? 1 : 0,
                    "signature", sig.isEmpty() ? null : sig);
        });
        s.on("signature/save", r -> {
            r.me().addProperty("signatureImage", r.need("signature"));
            return Json.ok("保存成功");
        });

        s.on("blacklist/list", r -> Json.page(r.store.all("blacklist"), r));

        // Common.
        s.on("common/uploadToken", r -> Json.obj("upToken", "stub-" + Long.toHexString(System.nanoTime()),
                "zone", r.store.host + "files"));
        s.on("common/cargoDialog", r -> r.store.single("settings").get("cargoDialog"));
        s.on("common/click", r -> {
            JsonObject clicks = r.store.single("clicks");
            String type = r.need("type");
            clicks.addProperty(type, (int) Json.d(clicks, type) + 1);
            return Json.ok("OK");
        });

        // The VIP agreement as a picture, which the signature is put on.
        s.on("h5/protocol/vipAgreement.png", r -> new Server.Picture());
        // Plain pages (agreements, rules, H5 pages, uploaded files).
        s.onPrefix("h5/", r -> {
            JsonObject protocols = r.store.single("protocols");
            String key = r.arg.startsWith("protocol/") ? r.arg.substring("protocol/".length()) : r.arg;
            String title = protocols.has(key) ? protocols.get(key).getAsString() : key;
            return new Server.Html(title, "本页由替身服务器提供：" + r.path);
        });
        s.onPrefix("files/", r -> new Server.Html(r.arg, "文件占位"));
        s.on("files/prompt.wav", r -> new Server.Sound());
    }

    /** A dictionary of the seed's "dicts" object; an unknown name is an empty list. */
    static JsonElement dict(Req r, String name) {
        JsonElement e = r.store.single("dicts").get(name);
        return e == null ? new JsonArray() : e;
    }

    /** An 11-digit mobile number, or a refused request. */
    static String phone(String p) {
        if (!p.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_INPUT, "手机号格式不正确");
        }
        return p;
    }

    static boolean contains(JsonArray a, String value) {
        if (a == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
