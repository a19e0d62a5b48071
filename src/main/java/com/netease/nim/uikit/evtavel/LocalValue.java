package com.netease.nim.uikit.evtavel;

import android.content.Context;

import com.netease.nim.uikit.utils.SpUtil;

/**
 * The kit's stored values, in the same files as SpUtil.
 */
public class LocalValue {

    public static void saveCommonString(Context context, String key, String value) {
        SpUtil.saveCommonString(context, key, value);
    }

    /**
     * Removes the object stored under fileName; clazz names what was stored there.
     */
    public static void deleteSingleObject(Context context, String fileName, Class<?> clazz) {
        SpUtil.saveSingleObject(context, fileName, null);
    }
}
