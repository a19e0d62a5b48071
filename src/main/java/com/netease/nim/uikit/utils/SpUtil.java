/*
 * Stores strings and JSON objects in private SharedPreferences files. One shared file,
 * COMMON_FILE_NAME, holds general key/value pairs. The other methods take the file name as an
 * argument, and the "single" methods keep one value per file under the fixed key "value".
 * saveSingleObject serializes with fastjson into that slot. getSingleObject parses it back as an
 * object or a list, and clears the slot when the text cannot be parsed.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public class SpUtil {

    /**
     * Name of the preferences file shared by the common methods.
     */
    private final static String COMMON_FILE_NAME = "evtavel_xml_values";

    /**
     * 存入    通用的数据
     */
    public static void saveCommonString(Context mContext, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after sees the new value.
        mContext.getSharedPreferences(COMMON_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
    /**
     * 取出     通用数据
     */
    public static String getCommonString(Context mContext, String key) {
        // Returns null when the key was never saved or has been deleted.
        String str = mContext.getSharedPreferences(COMMON_FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        return str;
    }
    /**
     * 删除   通用数据
     */
    public static void deleteCommonString(Context mContext, String key) {
        // Putting a null String removes the key, so a later get returns null.
        mContext.getSharedPreferences(COMMON_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, null).apply();
    }
    /**
     * 删除通用的数据
     */
    public static void deleteCommonString(Context mContext) {
        // Clears every key in the common file, not just one.
        mContext.getSharedPreferences(COMMON_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 存入某一个    数据    key 和value
     */
    public static void saveSingleString2(Context mContext, String fileName, String key, String value) {
        // The fileName picks a separate preferences file, which is created on first write.
        mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSingleString2(Context mContext, String fileName, String key) {
        String str = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        return str;
    }

    /**
     * 删除一类数据
     */

    public static void deleteSingleStringAll2(Context mContext, String fileName) {
        mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 删除      key 和value
     */
    public static void deleteSingleString2(Context mContext, String fileName, String key) {
        mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, null).apply();
    }

    /**
     * 存入某一个    数据    key 和value
     */
    public static void saveSingleString(Context mContext, String fileName, String value) {
        // One value per file under the fixed key "value". The object methods below store their
        // JSON through this pair.
        mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString("value", value).apply();
    }

    public static String getSingleString(Context mContext, String fileName) {
        String str = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString("value", null);
        return str;
    }

    public static void deleteSingleString(Context mContext, String fileName) {
        // Clears the whole file, so it also removes any keys written into the same fileName by the
        // methods that take a key.
        mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void saveSingleObject(Context context, String fileName, Object Object) {
        String string = null;
        if (Object != null) {
            try {
                // A null object, or a serialization failure, leaves string null, which deletes the
                // stored value instead of keeping the old one.
                string = JSON.toJSONString(Object);
            } catch (Exception e) {

            }

        }
        saveSingleString(context, fileName, string);
    }

    /**
     * The result is an instance of clas for "{" text or a List of clas for "[" text. Callers have
     * to cast it.
     */
    public static Object getSingleObject(Context context, String fileName, Class<?> clas) {

        String str = null;
        Object object = null;
        str = getSingleString(context, fileName);
        if (str == null) {
            return null;
        }

        // Text that is not JSON, such as "abc", is deleted so later calls return null at the first
        // check.
        if (!str.startsWith("{") && !str.startsWith("[")) {
            saveSingleString(context, fileName, null);

            return null;
        }

        // The first character picks the parse: "{...}" goes to parseObject and "[...]" to
        // parseArray. A parse failure also deletes the stored text.
        if (str.startsWith("{")) {
            try {
                object = JSON.parseObject(str, clas);
            } catch (Exception e) {
                saveSingleString(context, fileName, null);

                return null;
            }

        } else {
            try {
                object = JSON.parseArray(str, clas);
            } catch (Exception e) {
                saveSingleString(context, fileName, null);

                return null;
            }

        }
        return object;
    }
}
