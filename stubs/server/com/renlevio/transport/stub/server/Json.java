// Stand-in for the platform's HTTP API: JSON, envelope, paging and filtering helpers.
package com.renlevio.transport.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Small helpers shared by the path groups.
 */
final class Json {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Marks a handler result that is already a whole envelope. */
    static final String ENVELOPE_MARK = "__envelope";

    private Json() {
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** A whole answer with its own code and message (for success codes with a message, or odd codes). */
    static JsonObject reply(int code, String message, Object data) {
        JsonObject o = envelope(code, message, tree(data));
        o.addProperty(ENVELOPE_MARK, true);
        return o;
    }

    /** A success answer whose "message" is the given text and whose data is null. */
    static JsonObject ok(String message) {
        return reply(200, message, null);
    }

    static JsonElement tree(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        return GSON.toJsonTree(o);
    }

    /** An object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), tree(kv[i + 1]));
        }
        return o;
    }

    /** The field as text ("" for null or missing; numbers without a trailing ".0"). */
    static String s(JsonObject o, String field) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                    return String.valueOf((long) d);
                }
            }
            return p.getAsString();
        }
        return e.toString();
    }

    static double d(JsonObject o, String field) {
        try {
            return Double.parseDouble(s(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean eq(JsonObject o, String field, String value) {
        return value != null && value.equals(s(o, field));
    }

    /** Puts a text param into the object, as a number when it looks like one. */
    static void put(JsonObject o, String field, String value) {
        if (value == null) {
            return;
        }
        if (value.matches("-?\\d{1,9}(\\.\\d+)?") && !(value.length() > 1 && value.startsWith("0") && !value.startsWith("0."))) {
            o.addProperty(field, value.contains(".") ? (Number) Double.parseDouble(value) : (Number) Long.parseLong(value));
        } else {
            o.addProperty(field, value);
        }
    }

    /** Copies the named request params (or, with no names, all of them) into the object. */
    static JsonObject copy(Req req, JsonObject into, String... keys) {
        if (keys.length == 0) {
            for (Map.Entry<String, List<String>> e : req.params.entrySet()) {
                put(into, e.getKey(), req.str(e.getKey()));
            }
        } else {
            for (String k : keys) {
                put(into, k, req.str(k));
            }
        }
        return into;
    }

    static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Keeps the items whose field equals the param of the same name, for each name with a param. */
    static List<JsonObject> match(List<JsonObject> list, Req req, String... fields) {
        List<JsonObject> out = list;
        for (String f : fields) {
            String v = req.str(f);
            if (v != null) {
                out = filter(out, o -> eq(o, f, v));
            }
        }
        return out;
    }

    /** Sorts a copy by the field's text (dates "yyyy-MM-dd HH:mm:ss" sort right), newest first. */
    static List<JsonObject> newest(List<JsonObject> list, String field) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JsonObject o) -> s(o, field)).reversed());
        return out;
    }

    /** The DataPager of the request's page: {total, pageNum, pageSize, list, isFirstPage, isLastPage}. */
    static JsonObject page(List<JsonObject> all, Req req) {
        return page(all, req.pageNum(), req.pageSize());
    }

    static JsonObject page(List<JsonObject> all, int num, int size) {
        int from = Math.min((num - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            list.add(o);
        }
        return obj("total", all.size(), "pageNum", num, "pageSize", size, "list", list,
                "isFirstPage", num == 1, "isLastPage", to >= all.size());
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** A copy without the named fields (e.g. a password). */
    static JsonObject without(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) {
            c.remove(f);
        }
        return c;
    }
}
