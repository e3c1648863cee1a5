// Stand-in for the platform's HTTP API: the in-memory store, seeded from seed.json.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * All data of one server. Collections are JSON arrays of objects keyed by name; the seed file's
 * top-level object gives their start contents ("{host}" in any text becomes the server's url,
 * "{month}" the current month as yyyy-MM).
 * seed.json is read from the class path next to this class, else from the file
 * stubs/server/com/renlevio/transport/stub/server/seed.json under the working directory, else from
 * the path in the system property "stub.seed".
 */
public final class Store {

    static final String SEED_FILE = "stubs/server/com/renlevio/transport/stub/server/seed.json";
    /** An SMS code stays valid this long. */
    static final long SMS_TTL_MS = 5 * 60 * 1000L;

    final String host;
    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    /** The last number handed out per collection and id field, so a removed item's number is never reused. */
    private final Map<String, Long> lastIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(String host) {
        this.host = host;
        String text = readSeed().replace("{host}", host).replace("{month}", new SimpleDateFormat("yyyy-MM").format(new Date()));
        db = JsonParser.parseString(text).getAsJsonObject();
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
            // Fall through to the file.
        }
        String prop = System.getProperty("stub.seed");
        Path p = prop != null ? Paths.get(prop) : Paths.get(SEED_FILE);
        try {
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the class path nor at " + p.toAbsolutePath(), e);
        }
    }

    /** The items of a collection (live objects; an unknown name gives a new empty collection). */
    public List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray array(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            db.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** A top-level object of the seed (settings and the like), live. */
    JsonObject single(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            db.add(name, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** The first item whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(name)) {
            if (Json.eq(o, field, value)) {
                return o;
            }
        }
        return null;
    }

    /** Like find, but refuses the request when nothing matches. */
    JsonObject need(String name, String field, String value) {
        JsonObject o = find(name, field, value);
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, "不存在: " + field + "=" + value);
        }
        return o;
    }

    /** Adds the item; it gets the next number as its idField when it has none. */
    JsonObject insert(String name, String idField, JsonObject item) {
        if (!item.has(idField) || Json.s(item, idField).isEmpty()) {
            item.addProperty(idField, nextId(name, idField));
        }
        array(name).add(item);
        return item;
    }

    JsonObject insert(String name, JsonObject item) {
        return insert(name, "id", item);
    }

    /** The number the next insert gets (it is handed out, so two calls give two numbers). */
    long nextId(String name, String idField) {
        long max = lastIds.getOrDefault(name + "." + idField, 0L);
        for (JsonObject o : all(name)) {
            try {
                max = Math.max(max, Long.parseLong(Json.s(o, idField)));
            } catch (NumberFormatException ignored) {
                // Not a number id.
            }
        }
        lastIds.put(name + "." + idField, max + 1);
        return max + 1;
    }

    /** Removes the items; answers how many went. */
    int remove(String name, Predicate<JsonObject> which) {
        JsonArray a = array(name);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (which.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    // ---- login tokens ----

    String issueToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, Json.s(user, "id"));
        return t;
    }

    void dropTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    JsonObject userOfToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    // ---- SMS codes ----

    /** Makes a new 6-digit code for the phone and prints it on the console. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    String smsCode(String phone) {
        String[] c = sms.get(phone);
        return c == null ? null : c[0];
    }

    /** Checks the code; refuses a wrong, missing or expired one. When consume is true a good code is used up. */
    void checkSms(String phone, String code, boolean consume) {
        String[] c = phone == null ? null : sms.get(phone);
        if (code == null || c == null) {
            throw new ApiError(ApiError.BAD_INPUT, "请先获取验证码");
        }
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            sms.remove(phone);
            throw new ApiError(ApiError.BAD_INPUT, "验证码已过期");
        }
        if (!c[0].equals(code)) {
            throw new ApiError(ApiError.BAD_INPUT, "验证码错误");
        }
        if (consume) {
            sms.remove(phone);
        }
    }

    // ---- time ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
