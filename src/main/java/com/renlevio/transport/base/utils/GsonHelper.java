package com.renlevio.transport.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON helpers over one shared Gson. Reading never throws: null or malformed input, or JSON that
 * does not fit the type, gives null.
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    /**
     * For generic types, e.g. new TypeToken&lt;DataResponse&lt;X&gt;&gt;(){}.getType().
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    /**
     * A JSON array as a list of cls.
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> cls) {
        return fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Follows the keys down nested objects, e.g. getValue(json, "data", "url") reads data.url. A
     * string value comes back without quotes, a number or boolean as its text, an object or array
     * as its JSON. Null when the input is not JSON, a key is missing, a step is not an object, or
     * the value is JSON null.
     */
    public static String getValue(String json, String... keys) {
        if (json == null || keys == null || keys.length == 0) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            for (String key : keys) {
                if (element == null || !element.isJsonObject()) {
                    return null;
                }
                JsonObject object = element.getAsJsonObject();
                element = object.get(key);
            }
            if (element == null || element.isJsonNull()) {
                return null;
            }
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
            return element.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
