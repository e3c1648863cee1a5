// Stand-in for the platform's HTTP API: driver recruitment (jobs, collections, browse records, enterprise).
package com.renlevio.transport.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paths under job/.
 */
final class RecruitApi {

    private static final String[] JOB_FIELDS = {"positionName", "positionSettlementWay", "positionSalaryType",
            "positionSalaryStart", "positionSalaryEnd", "positionDetails", "positionEntName", "positionContact",
            "positionContactNumber", "positionWorkProvinceName", "positionWorkCityName", "positionWorkProvinceCode",
            "positionWorkCityCode", "positionDriverLicenseCode", "positionDriverLicenseName", "positionClassifyCodes",
            "positionClassifyNames", "positionStatus"};

    private RecruitApi() {
    }

    static void register(Server s) {
        s.on("job/list", r -> {
            List<String> classes = r.all("positionClassifyCodes");
            List<String> licenses = r.all("positionDriverLicenseCode");
            List<JsonObject> list = Json.match(r.store.all("jobs"), r, "positionWorkCityCode", "positionWorkProvinceCode",
                    "positionStatus", "positionRecruitUser");
            list = Json.filter(list, j -> (licenses.isEmpty() || licenses.stream().anyMatch(l -> Json.s(j, "positionDriverLicenseCode").contains(l)))
                    && (classes.isEmpty() || classes.stream().anyMatch(c -> Json.s(j, "positionClassifyCodes").contains(c))));
            list = Json.newest(list, "positionCreateTime");
            if ("2".equals(r.str("positionSort"))) {
                list.sort(Comparator.comparing((JsonObject j) -> Json.d(j, "positionSalaryEnd")).reversed());
            }
            return Json.page(views(r, list), r);
        });
        s.on("job/detail", r -> {
            JsonObject j = job(r, r.need("positionId"));
            j.addProperty("positionBrowseCount", (long) Json.d(j, "positionBrowseCount") + 1);
            JsonObject u = r.user();
            if (u != null) {
                String me = Json.s(u, "id");
                r.store.remove("jobBrowse", b -> Json.eq(b, "userId", me) && Json.eq(b, "positionId", Json.s(j, "positionId")));
                r.store.insert("jobBrowse", Json.obj("userId", me, "positionId", j.get("positionId"), "time", Store.now()));
            }
            return views(r, List.of(j)).get(0);
        });
        s.on("job/collect", r -> {
            String me = r.myId();
            JsonObject j = job(r, r.need("positionId"));
            if (collected(r, me, Json.s(j, "positionId"))) {
                throw new ApiError(ApiError.BAD_INPUT, "已收藏");
            }
            r.store.insert("jobCollections", Json.obj("userId", me, "positionId", j.get("positionId"), "time", Store.now()));
            return Json.ok("收藏成功");
        });
        s.on("job/collect/cancel", r -> {
            String me = r.myId();
            String id = r.need("positionId");
            if (r.store.remove("jobCollections", c -> Json.eq(c, "userId", me) && Json.eq(c, "positionId", id)) == 0) {
                throw new ApiError(ApiError.NOT_FOUND, "未收藏");
            }
            return Json.ok("已取消收藏");
        });
        s.on("job/collect/list", r -> Json.page(views(r, linked(r, "jobCollections")), r));
        s.on("job/browse/list", r -> Json.page(views(r, linked(r, "jobBrowse")), r));
        s.on("job/browse/delete", r -> {
            String me = r.myId();
            String id = r.need("positionId");
            r.store.remove("jobBrowse", b -> Json.eq(b, "userId", me) && Json.eq(b, "positionId", id));
            return Json.ok("删除成功");
        });
        s.on("job/switch", r -> {
            JsonObject j = myJob(r, r.need("positionId"));
            j.addProperty("positionStatus", r.num("positionStatus", 0));
            j.addProperty("positionUpdateTime", Store.now());
            return Json.ok("设置成功");
        });
        s.on("job/delete", r -> {
            JsonObject j = myJob(r, r.need("positionId"));
            r.store.remove("jobs", x -> x == j);
            return Json.ok("删除成功");
        });
        s.on("job/release", r -> {
            JsonObject me = r.me();
            r.need("positionName");
            r.need("positionContactNumber");
            JsonObject j = Json.copy(r, new JsonObject(), JOB_FIELDS);
            j.add("positionRecruitUser", me.get("id"));
            j.addProperty("positionRecruitUserAvatar", Json.s(me, "avatar"));
            j.addProperty("positionBrowseCount", 0);
            j.addProperty("positionCreateTime", Store.now());
            j.addProperty("positionUpdateTime", Store.now());
            r.store.insert("jobs", "positionId", j);
            return Json.ok("发布成功");
        });
        s.on("job/release/again", r -> {
            JsonObject j = myJob(r, r.need("positionId"));
            Json.copy(r, j, JOB_FIELDS);
            j.addProperty("positionUpdateTime", Store.now());
            return Json.ok("发布成功");
        });
        s.on("job/call/count", r -> {
            JsonObject j = job(r, r.need("positionId"));
            r.store.insert("jobCalls", Json.obj("positionId", j.get("positionId"), "callName", r.str("callName"),
                    "callPhone", r.str("callPhone"), "time", Store.now()));
            return Json.ok("OK");
        });
        s.on("job/warning", r -> r.store.single("settings").get("jobWarning"));
        s.on("job/enterprise", r -> r.store.find("enterprises", "entPositionUser", r.myId()));
        s.on("job/enterprise/save", r -> {
            String me = r.myId();
            String name = r.need("entName");
            String phone = r.need("entPhone");
            JsonObject e = r.store.find("enterprises", "entPositionUser", me);
            if (e == null) {
                e = r.store.insert("enterprises", "entId", Json.obj("entPositionUser", me));
            }
            e.addProperty("entName", name);
            e.addProperty("entPhone", phone);
            if (r.str("entLicensePath") != null) {
                e.addProperty("entLicensePath", r.str("entLicensePath"));
            }
            return Json.ok("保存成功");
        });
    }

    private static JsonObject job(Req r, String id) {
        return r.store.need("jobs", "positionId", id);
    }

    private static JsonObject myJob(Req r, String id) {
        JsonObject j = job(r, id);
        if (!Json.eq(j, "positionRecruitUser", r.myId())) {
            throw new ApiError(ApiError.NOT_FOUND, "职位不存在");
        }
        return j;
    }

    private static boolean collected(Req r, String me, String positionId) {
        return r.store.all("jobCollections").stream()
                .anyMatch(c -> Json.eq(c, "userId", me) && Json.eq(c, "positionId", positionId));
    }

    /** Jobs the user has a record of in the collection (newest record first). */
    private static List<JsonObject> linked(Req r, String collection) {
        String me = r.myId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Json.newest(Json.filter(r.store.all(collection), c -> Json.eq(c, "userId", me)), "time")) {
            JsonObject j = r.store.find("jobs", "positionId", Json.s(c, "positionId"));
            if (j != null) {
                out.add(j);
            }
        }
        return out;
    }

    /** Copies with the caller's collect status and a share link. */
    private static List<JsonObject> views(Req r, List<JsonObject> jobs) {
        JsonObject u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : jobs) {
            JsonObject c = j.deepCopy();
            // 0 = collected, 1 = not (the details screen reads it so).
            c.addProperty("positionCollectStatus", u != null && collected(r, Json.s(u, "id"), Json.s(j, "positionId")) ? 0 : 1);
            c.addProperty("positionSharePath", r.store.host + "h5/job?id=" + Json.s(j, "positionId"));
            out.add(c);
        }
        return out;
    }
}
