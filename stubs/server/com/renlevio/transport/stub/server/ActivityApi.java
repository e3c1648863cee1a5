// Stand-in for the platform's HTTP API: activities, invitations, lottery, rankings, tasks and scores, service products.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paths under activity/, lottery/, rank/, task/ and product/.
 */
final class ActivityApi {

    private ActivityApi() {
    }

    static void register(Server s) {
        s.on("activity/banner", r -> r.store.single("settings").get("mineBanner"));
        s.on("activity/detail", r -> r.store.single("shareActivity"));
        s.on("activity/loginTime", r -> {
            r.me().addProperty("lastActiveTime", Store.now());
            return Json.ok("OK");
        });
        s.on("activity/city/list", r -> {
            String area = r.str("areaAppName");
            String me = r.user() == null ? null : Json.s(r.user(), "id");
            List<JsonObject> list = Json.match(r.store.all("cityActivities"), r, "activityType", "activityStatus");
            list = Json.filter(list, a -> area == null || area.contains(Json.s(a, "areaAppName")) || Json.s(a, "areaAppName").contains(area));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : list) {
                JsonObject c = a.deepCopy();
                c.addProperty("isChoice", me != null && Json.eq(r.user(), "selectedActivityId", Json.s(a, "activityId")) ? 1 : 0);
                out.add(c);
            }
            return Json.page(out, r);
        });
        s.on("activity/city/select", r -> {
            JsonObject a = r.store.need("cityActivities", "activityId", r.need("activityId"));
            r.me().addProperty("selectedActivityId", Json.s(a, "activityId"));
            return Json.ok("已选择");
        });
        s.on("activity/share/url", r -> {
            JsonObject me = r.me();
            String activityId = r.need("activityId");
            String code = "S" + Json.s(me, "id") + "A" + activityId;
            List<JsonObject> inv = invites(r, Json.s(me, "id"), null);
            return Json.obj("activityId", activityId, "joinId", me.get("id"), "joinType", 2, "joinPhone", me.get("cellphone"),
                    "shareCode", code, "shareLink", r.store.host + "h5/share?code=" + code,
                    "shareImage", r.store.host + "files/share.png", "inviteCount", inv.size(),
                    "validCount", Json.filter(inv, i -> Json.eq(i, "isAuth", "1")).size(),
                    "lotteryCount", chances(r, activityId), "winningCount", wins(r, activityId).size());
        });
        s.on("activity/invited", r -> inviteAnswer(r, null));
        s.on("activity/city/invited", r -> inviteAnswer(r, r.need("activityId")));
        s.on("activity/task/current", r -> taskActivity(r));
        s.on("activity/city/prompt", r -> {
            String id = r.need("activityId");
            JsonObject a = r.store.single("taskActivity").getAsJsonObject("activityInfo");
            if (!Json.eq(a, "activityId", id)) {
                a = r.store.need("cityActivities", "activityId", id);
            }
            return Json.obj("content", "欢迎参加" + Json.s(a, "activityName") + "，邀请好友注册认证即可获得奖励",
                    "speechMP3", r.store.host + "files/prompt.wav");
        });

        // Lottery of the share activity.
        s.on("lottery/count", r -> String.valueOf(chances(r, r.need("activityId"))));
        s.on("lottery/draw", r -> {
            JsonObject me = r.me();
            String activityId = r.need("activityId");
            if (chances(r, activityId) <= 0) {
                throw new ApiError(ApiError.BAD_INPUT, "抽奖次数已用完");
            }
            JsonArray levels = r.store.single("shareActivity").getAsJsonArray("levelList");
            JsonObject level = pick(levels);
            JsonObject prize = level.getAsJsonArray("prizes").size() > 0
                    ? level.getAsJsonArray("prizes").get(0).getAsJsonObject() : new JsonObject();
            String phone = Json.s(me, "cellphone");
            r.store.insert("wins", Json.obj("activityId", activityId, "winnerId", me.get("id"), "levelId", level.get("id"),
                    "levelName", level.get("levelName"), "levelImage", level.get("levelImage"), "prizeId", prize.get("id"),
                    "prizeName", prize.get("prizeName"), "winTime", Store.now(),
                    "winnerPhone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone));
            return Json.obj("levelId", level.get("id"));
        });
        s.on("lottery/win/mine", r -> {
            String me = r.myId();
            return Json.array(Json.filter(wins(r, r.need("activityId")), w -> Json.eq(w, "winnerId", me)));
        });
        s.on("lottery/win/list", r -> Json.page(Json.newest(wins(r, r.need("activityId")), "winTime"), r));

        // Rankings: phases of invite counts.
        s.on("rank/rule", r -> r.store.single("settings").get("rankRule"));
        s.on("rank/list", r -> {
            JsonObject phase = null;
            for (JsonObject p : r.store.all("rankings")) {
                if (Json.eq(p, "current", "true")) {
                    phase = p;
                }
            }
            if (phase == null) {
                return null;
            }
            List<JsonObject> items = placed(phase);
            JsonObject out = Json.page(items, r);
            out.add("overTime", phase.get("overTime"));
            out.add("userRanking", mine(r, items));
            return out;
        });
        s.on("rank/history", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : pastPhases(r)) {
                List<JsonObject> items = placed(p);
                JsonObject o = Json.page(items, 1, 10);
                o.add("phaseNum", p.get("phaseNum"));
                o.add("startTime", p.get("startTime"));
                o.add("overTime", p.get("overTime"));
                out.add(o);
            }
            return Json.page(out, r).get("list");
        });
        s.on("rank/history/mine", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : pastPhases(r)) {
                JsonObject mine = mine(r, placed(p));
                if (mine != null) {
                    out.add(Json.obj("phaseNum", p.get("phaseNum"), "startTime", p.get("startTime"),
                            "overTime", p.get("overTime"), "oneselfPrize", mine));
                }
            }
            return Json.page(out, r).get("list");
        });
        s.on("rank/history/detail", r -> {
            JsonObject p = r.store.need("rankings", "rankingNo", r.need("rankingNo"));
            List<JsonObject> items = placed(p);
            return Json.obj("rankingNo", p.get("rankingNo"), "phaseNum", p.get("phaseNum"), "startTime", p.get("startTime"),
                    "overTime", p.get("overTime"), "podiumList", Json.page(items, r), "myPodium", mine(r, items));
        });

        // Tasks and scores.
        s.on("task/activity", r -> {
            r.me();
            r.need("activityId");
            return Json.ok("OK");
        });
        s.on("task/complete", r -> {
            JsonObject me = r.me();
            String taskId = r.need("taskId");
            JsonObject task = task(r, taskId);
            if (task == null) {
                throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
            }
            List<JsonObject> done = done(r, Json.s(me, "id"), taskId);
            int today = Json.filter(done, d -> Json.s(d, "time").startsWith(Store.today())).size();
            if ((Json.d(task, "dayTimes") > 0 && today >= Json.d(task, "dayTimes"))
                    || (Json.d(task, "dayTimes") == 0 && Json.d(task, "totalTimes") > 0 && done.size() >= Json.d(task, "totalTimes"))) {
                throw new ApiError(ApiError.BAD_INPUT, "任务已完成");
            }
            int award = (int) Json.d(task, "award");
            r.store.insert("taskDone", Json.obj("userId", me.get("id"), "taskId", task.get("id"), "taskName", task.get("name"),
                    "taskIcon", task.get("taskIcon"), "addScore", String.valueOf(award), "time", Store.now(),
                    "activityId", r.store.single("taskActivity").getAsJsonObject("activityInfo").get("activityId")));
            return Json.ok("任务完成，获得" + award + "积分");
        });
        s.on("task/score", r -> {
            String me = r.myId();
            int sum = 0;
            int day = 0;
            for (JsonObject d : r.store.all("taskDone")) {
                if (Json.eq(d, "userId", me)) {
                    sum += (int) Json.d(d, "addScore");
                    if (Json.s(d, "time").startsWith(Store.today())) {
                        day += (int) Json.d(d, "addScore");
                    }
                }
            }
            return Json.obj("sumGold", sum, "daySumGold", day);
        });
        s.onPrefix("task/score/history/", r -> {
            String me = r.myId();
            return Json.array(Json.newest(Json.filter(r.store.all("taskDone"), d -> Json.eq(d, "userId", me)
                    && (r.arg.isEmpty() || Json.eq(d, "activityId", r.arg))), "time"));
        });
        s.on("task/click", r -> {
            JsonObject clicks = r.store.single("clicks");
            String key = "task-" + r.need("taskId");
            clicks.addProperty(key, (int) Json.d(clicks, key) + 1);
            return Json.ok("OK");
        });

        // Service products.
        s.on("product/task", r -> {
            String taskId = r.need("taskId");
            return Json.page(Json.filter(r.store.all("products"), p -> Json.eq(p, "taskId", taskId)), r);
        });
        s.on("product/list", r -> Json.page(Json.match(r.store.all("products"), r, "serviceMark"), r));
    }

    private static List<JsonObject> invites(Req r, String me, String activityId) {
        return Json.filter(r.store.all("invites"), i -> Json.eq(i, "inviterId", me)
                && (activityId == null || Json.eq(i, "activityId", activityId)));
    }

    private static Object inviteAnswer(Req r, String activityId) {
        List<JsonObject> inv = Json.newest(invites(r, r.myId(), activityId), "invitedTime");
        return Json.obj("inviteCount", inv.size(), "validCount", Json.filter(inv, i -> Json.eq(i, "isAuth", "1")).size(),
                "driverComplete", Json.filter(inv, i -> Json.eq(i, "invitedType", "2") && Json.eq(i, "whetherFirstOrder", "1")).size(),
                "carrierComplete", Json.filter(inv, i -> Json.eq(i, "invitedType", "1") && Json.eq(i, "whetherFirstOrder", "1")).size(),
                "pageInfoList", Json.page(inv, r));
    }

    private static List<JsonObject> wins(Req r, String activityId) {
        return Json.filter(r.store.all("wins"), w -> Json.eq(w, "activityId", activityId));
    }

    /** One draw, plus one per authenticated invitee, minus the draws made. */
    private static int chances(Req r, String activityId) {
        String me = r.myId();
        int valid = Json.filter(invites(r, me, null), i -> Json.eq(i, "isAuth", "1")).size();
        int used = Json.filter(wins(r, activityId), w -> Json.eq(w, "winnerId", me)).size();
        return 1 + valid - used;
    }

    /** A level chosen by its winningRate weight. */
    private static JsonObject pick(JsonArray levels) {
        double total = 0;
        for (JsonElement e : levels) {
            total += Json.d(e.getAsJsonObject(), "winningRate");
        }
        double x = Math.random() * total;
        for (JsonElement e : levels) {
            x -= Json.d(e.getAsJsonObject(), "winningRate");
            if (x < 0) {
                return e.getAsJsonObject();
            }
        }
        return levels.get(levels.size() - 1).getAsJsonObject();
    }

    /** The phase's entries sorted by validCount with their places (usedPlace: a seeded earlier place, else the place). */
    private static List<JsonObject> placed(JsonObject phase) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : phase.getAsJsonArray("entries")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.add("rankingNo", phase.get("rankingNo"));
            o.add("phaseNum", phase.get("phaseNum"));
            o.addProperty("userType", 2);
            items.add(o);
        }
        items.sort(Comparator.comparing((JsonObject o) -> Json.d(o, "validCount")).reversed());
        for (int i = 0; i < items.size(); i++) {
            items.get(i).addProperty("place", i + 1);
            if (!items.get(i).has("usedPlace")) {
                items.get(i).addProperty("usedPlace", i + 1);
            }
        }
        return items;
    }

    private static JsonObject mine(Req r, List<JsonObject> items) {
        JsonObject u = r.user();
        if (u == null) {
            return null;
        }
        for (JsonObject o : items) {
            if (Json.eq(o, "userId", Json.s(u, "id"))) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> pastPhases(Req r) {
        return Json.newest(Json.filter(r.store.all("rankings"), p -> !Json.eq(p, "current", "true")), "overTime");
    }

    /** TaskResponse: the task activity with the user's progress on each task. */
    private static Object taskActivity(Req r) {
        JsonObject ta = r.store.single("taskActivity").deepCopy();
        JsonObject u = r.user();
        for (String group : new String[]{"invitedTask", "dailyTask", "newHandTask"}) {
            if (!ta.has(group)) {
                continue;
            }
            for (JsonElement e : ta.getAsJsonArray(group)) {
                JsonObject t = e.getAsJsonObject();
                int times = (int) (Json.d(t, "dayTimes") > 0 ? Json.d(t, "dayTimes") : Json.d(t, "totalTimes"));
                int n = 0;
                if (u != null) {
                    List<JsonObject> done = done(r, Json.s(u, "id"), Json.s(t, "id"));
                    n = Json.d(t, "dayTimes") > 0
                            ? Json.filter(done, d -> Json.s(d, "time").startsWith(Store.today())).size() : done.size();
                }
                t.addProperty("taskProcess", n + "/" + Math.max(times, 1));
                t.addProperty("taskProcessStatus", times > 0 && n >= times ? 1 : 0);
            }
        }
        return ta;
    }

    private static JsonObject task(Req r, String id) {
        JsonObject ta = r.store.single("taskActivity");
        for (String group : new String[]{"invitedTask", "dailyTask", "newHandTask"}) {
            if (ta.has(group)) {
                for (JsonElement e : ta.getAsJsonArray(group)) {
                    if (Json.eq(e.getAsJsonObject(), "id", id)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static List<JsonObject> done(Req r, String userId, String taskId) {
        return Json.filter(r.store.all("taskDone"), d -> Json.eq(d, "userId", userId) && Json.eq(d, "taskId", taskId));
    }
}
