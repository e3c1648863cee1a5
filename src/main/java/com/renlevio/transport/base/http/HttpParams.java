package com.renlevio.transport.base.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in insertion order. A key may be added more than once (e.g. one "ids" per
 * item); every value is sent.
 */
public class HttpParams {

    private final List<String[]> params = new ArrayList<>();

    public HttpParams() {
    }

    /**
     * Adds key=value; a null value is sent as an empty string.
     */
    public HttpParams addParam(String key, Object value) {
        if (key != null) {
            params.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        }
        return this;
    }

    /**
     * Adds key=value only when value is not null.
     */
    public HttpParams addParamNotNull(String key, Object value) {
        if (value != null) {
            addParam(key, value);
        }
        return this;
    }

    /**
     * Removes every value of the key.
     */
    public void removeParam(String key) {
        Iterator<String[]> it = params.iterator();
        while (it.hasNext()) {
            if (it.next()[0].equals(key)) {
                it.remove();
            }
        }
    }

    /**
     * Copies all params of this object into target.
     */
    public void copyParam(HttpParams target) {
        if (target == null || target == this) {
            return;
        }
        for (String[] p : params) {
            target.params.add(new String[]{p[0], p[1]});
        }
    }

    /**
     * The key/value pairs in insertion order.
     */
    public List<String[]> getParamList() {
        return params;
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    /**
     * Query string for a GET url: "?a=1&b=2" (URL-encoded), or "" when there are no params.
     * HttpHelper folds a doubled "?" (url + "?" + getParamString()) into one.
     */
    public String getParamString() {
        if (params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            sb.append(sb.length() == 0 ? '?' : '&');
            sb.append(encode(p[0])).append('=').append(encode(p[1]));
        }
        return sb.toString();
    }

    /**
     * Same as {@link #getParamString()}.
     */
    public String getParams() {
        return getParamString();
    }

    /**
     * A JSON object of the params; a key given several times becomes an array.
     */
    public String toJsonString() {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (String[] p : params) {
            List<String> values = map.get(p[0]);
            if (values == null) {
                values = new ArrayList<>();
                map.put(p[0], values);
            }
            values.add(p[1]);
        }
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> e : map.entrySet()) {
                if (e.getValue().size() == 1) {
                    object.put(e.getKey(), e.getValue().get(0));
                } else {
                    object.put(e.getKey(), new JSONArray(e.getValue()));
                }
            }
        } catch (JSONException ignored) {
            // Keys are never null here.
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
