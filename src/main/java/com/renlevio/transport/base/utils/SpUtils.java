/*
 * Wraps one MMKV store, opened by the id "myData" and used through the SharedPreferences
 * interface, with static typed get and put helpers that write synchronously with commit. Objects
 * are stored as Gson JSON strings. The current user is cached in a static field. setCurrentUser
 * writes both the cache and the "user_info" key, and getUserInfo reads the cache first and falls
 * back to the store. clear drops both but keeps the keys listed in NOT_CLEAR_PARAM.
 */
package com.renlevio.transport.base.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.tencent.mmkv.MMKV;

public class SpUtils {

    private SpUtils() {
    }

    // 清除数据时保留的键
    static String[] NOT_CLEAR_PARAM  = new String[]{
            "first_install",
            "privacy_state",
            "mobile_number",
            "Has_Get_InstallParams",
            "app_version",
            "Has_often_route",
            "app_adconfig",

    };


    /**
     * 清除所有数据
     */
    public static void clear() {
        // Removes each key not in NOT_CLEAR_PARAM one by one, so the listed keys survive; the
        // check is an exact, case-sensitive match.
        SharedPreferences.Editor edit = getEditor();
        String[] keys = getSharedPreferences().allKeys();
        if (keys != null) {
            for (String s : keys) {
                boolean isClear = true;
                for (String notCL : NOT_CLEAR_PARAM) {
                    if (notCL.equals(s)) {
                        isClear = false;
                        break;
                    }
                }
                if (isClear) {
                    edit.remove(s);
                }
            }
        } else {
            // With a null key list nothing can be filtered, so everything is cleared, including
            // the listed keys.
            edit.clear();
        }
        edit.commit();
        // Drops the cached user so the next getUserInfo reads the store again. Because "user_info"
        // is not a kept key, that read finds nothing and yields the placeholder user.
        currentUser = null;
    }

    /**
     * 清除保存的数据
     */
    public static void remove(String key) {
        SharedPreferences.Editor edit = getEditor();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Serializes with a new Gson each time; getObject reads the value back through GsonHelper.
     */
    public static void putObject(String key, Object pojo) {
        Gson gson = new Gson();
        String json = gson.toJson(pojo);
        putString(key, json);
    }

    public static <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        // A missing key (default null) or an empty string returns null without parsing.
        if (TextUtils.isEmpty(json)) return null;
        return GsonHelper.fromJson(json, type);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static SharedPreferences.Editor getEditor() {
        MMKV sp = getSharedPreferences();
        return sp.edit();
    }

    /**
     * The store is looked up by the same id on every call, so all helpers here share one store.
     */
    public static MMKV getSharedPreferences() {
         MMKV mmkv = MMKV.mmkvWithID("myData");
        return mmkv;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        String result = sharedPreferences.getString(key, defValue);
        return result;
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * key需要有对应格式的默认值。
     */
    public static int getInt(String key, int defValue) {
        // Any exception from the read falls back to defValue, so the caller never sees it; the
        // float, long and boolean getters follow the same rule.
        try {
            SharedPreferences sharedPreferences = getSharedPreferences();
            return sharedPreferences.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }

    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key, float defValue) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences();
            return sharedPreferences.getFloat(key, defValue);
        } catch (Exception e) {
            return defValue;
        }

    }

    public static long getLong(String key, long defValue) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences();
            return sharedPreferences.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }

    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return getSharedPreferences().getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean containsKey(String key) {

        return getSharedPreferences().contains(key);
    }


    /**
     * In-memory copy of the user. Once set, reads skip the store until setCurrentUser or clear
     * replaces it.
     */
    private static UserInfoBean currentUser;


    public static void setCurrentUser(UserInfoBean userInfo) {
        currentUser = userInfo;
        putObject("user_info", userInfo);
    }

    public static UserInfoBean getUserInfo() {
        // Loads from the store only when nothing is cached.
        if (currentUser == null) {
            currentUser = getObject("user_info", UserInfoBean.class);
        }
        // Never returns null. With nothing stored, a new bean with NULL_ID is cached but not
        // written to the store, so later calls return that same object.
        if (currentUser == null) {
            currentUser = new UserInfoBean();
            currentUser.setId(UserInfoBean.NULL_ID);
        }
        return currentUser;
    }
}
