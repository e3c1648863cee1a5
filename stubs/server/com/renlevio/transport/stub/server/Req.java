// Stand-in for the platform's HTTP API: one parsed request.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its path, the parameters of the query string and of a form-encoded body (merged; a
 * key may repeat), and the user that the HY-TOKEN header belongs to. Parsing is lenient: a second
 * "?" counts as "&amp;" and a key loses any leading "?".
 */
final class Req {

    final String method;
    final String path;
    /** The part of the path after a prefix route, e.g. the id in "order/detail/&lt;id&gt;". */
    String arg = "";
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final String token;
    final Store store;

    Req(HttpExchange ex, String path, byte[] body, Store store) {
        this.method = ex.getRequestMethod();
        this.path = path;
        this.store = store;
        this.token = ex.getRequestHeaders().getFirst("HY-TOKEN");
        parse(ex.getRequestURI().getRawQuery());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.startsWith("{") && !text.startsWith("[")) {
                parse(text);
            }
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("[&?]")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            while (k.startsWith("?")) {
                k = k.substring(1);
            }
            if (!k.isEmpty()) {
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The last value of the key, trimmed; null when missing, empty or "null". */
    String str(String key) {
        List<String> v = params.get(key);
        if (v == null || v.isEmpty()) {
            return null;
        }
        String s = v.get(v.size() - 1).trim();
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    /** The first present key of several. */
    String any(String... keys) {
        for (String k : keys) {
            String s = str(k);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** Every value of the key, comma lists split. */
    List<String> all(String key) {
        List<String> out = new ArrayList<>();
        for (String v : params.getOrDefault(key, Collections.emptyList())) {
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    int num(String key, int def) {
        String s = str(key);
        if (s == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value of a required key; a missing one refuses the request. */
    String need(String key) {
        String s = str(key);
        if (s == null) {
            throw new ApiError(ApiError.BAD_INPUT, "缺少参数: " + key);
        }
        return s;
    }

    /** 1-based page number from pageNum / pageNumber / page / pageIndex / pageNo. */
    int pageNum() {
        String s = any("pageNum", "pageNumber", "page", "pageIndex", "pageNo");
        int n = s == null ? 1 : parseInt(s, 1);
        return Math.max(n, 1);
    }

    int pageSize() {
        int n = num("pageSize", 10);
        return n <= 0 ? 10 : n;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user of the HY-TOKEN header, or null. */
    JsonObject user() {
        return store.userOfToken(token);
    }

    /** The logged-in user; refuses the request when there is none. */
    JsonObject me() {
        JsonObject u = user();
        if (u == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    /** The logged-in user's id as text. */
    String myId() {
        return Json.s(me(), "id");
    }
}
