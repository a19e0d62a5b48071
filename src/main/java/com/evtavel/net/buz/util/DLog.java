/*
 * Thin wrappers over android.util.Log that print everything at error level, substituting
 * placeholders for null messages and exceptions.
 */
package com.evtavel.net.buz.util;

import android.util.Log;

public class DLog {
    /** 标签 **/
    public static final String TAG = "-------->>";
    /** 是否可以打印log **/
    public static final boolean DEBUG = true;
    private static boolean show_log = true;

    /**
     * 打印log信息
     */
    public static void log(String info) {
        Log.e(TAG, info == null ? "" : info);
    }

    /**
     * 打印错误信息
     */
    public static void logError(String label, Throwable e) {
        // A placeholder exception is created when none is given, so a stack trace still prints.
        Log.e(TAG, label == null ? "" : label, e == null ? new Exception("无错误描述") : e);
    }

    public static void i(Object i, Object obj) {
        if (!show_log) {
            return;
        }
        String str = "";
        // The tag is the string itself, a class's simple name, or the simple name of the object's
        // class.
        if (i instanceof String) {
            str = i.toString();
        } else if (i instanceof Class) {
            str = ((Class<?>) i).getSimpleName();
        } else {
            str = i.getClass().getSimpleName();
        }
        Log.e(str, obj == null || obj.toString() == null ? "null" : obj.toString());
    }
}
