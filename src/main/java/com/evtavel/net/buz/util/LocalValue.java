/*
 * Keeps small values for the app in one private SharedPreferences file named by NAME, opened
 * through Tool's context on every call. Strings, booleans and JSON-encoded objects share one key
 * space, so the String, Common and Object method families are aliases over the same entries, and
 * remove(key) clears a key whatever type it holds. Writes go through apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a read right after a save
 * already sees the new value.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 本地键值存储（SharedPreferences）。字符串、对象（存成 JSON）和布尔值放在同一个文件里，
 * 同一个 key 用哪组方法读写都是同一个值。Tool.init 之后才能用。
 */
public class LocalValue {

    private static final String NAME = "evtavel_local_value";

    /**
     * getSharedPreferences returns the same instance for the same name within the process, so
     * calling this each time does not reload the file; Tool's context must already be set.
     */
    private static SharedPreferences sp() {
        return Tool.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveSingleString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * A key written with putBoolean must not be read here, because SharedPreferences throws
     * ClassCastException when the stored type differs from the one asked for.
     */
    public static String getSingleString(String key) {
        return sp().getString(key, null);
    }

    public static void deleteSingleString(String key) {
        remove(key);
    }

    public static void saveCommonString(String key, String value) {
        saveSingleString(key, value);
    }

    public static String getCommonString(String key) {
        return getSingleString(key);
    }

    public static void deleteCommonString(String key) {
        remove(key);
    }

    /**
     * 对象或列表存成 JSON，null 即删除
     */
    public static void saveSingleObject(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            // Stored as plain JSON text, so getSingleString on the same key returns the raw JSON.
            saveSingleString(key, JSON.toJSONString(value));
        }
    }

    /**
     * 存的是列表时返回 clazz 元素的 List，否则返回一个 clazz 对象；没有时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSingleObject(String key, Class<?> clazz) {
        String json = getSingleString(key);
        // When Tool.isEmptyStr judges the stored text empty, null comes back without any parsing.
        if (Tool.isEmptyStr(json)) {
            return null;
        }
        // Leading whitespace is trimmed before the check, so a JSON array still goes to
        // parseArray; a saved List of City read with City.class comes back as List<City>, and the
        // caller's T must be that List type or the unchecked cast fails where the result is used.
        if (json.trim().startsWith("[")) {
            return (T) JSON.parseArray(json, clazz);
        }
        return (T) JSON.parseObject(json, clazz);
    }

    public static void deleteSingleObject(String key, Class<?> clazz) {
        remove(key);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * 当前选择的城市（Tool.saveCityNameId 存的）
     */
    public static String getCityName() {
        return Tool.getCityName();
    }

    public static String getCityId() {
        return Tool.getCityId();
    }
}
