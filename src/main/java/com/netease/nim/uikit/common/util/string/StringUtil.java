package com.netease.nim.uikit.common.util.string;

import android.text.TextUtils;

public class StringUtil {

    /**
     * null or "" is empty; a string of spaces is not.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
