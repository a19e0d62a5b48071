/*
 * Shows app-wide toasts through one shared Toast field and Tool's context.
 */
package com.evtavel.net.buz.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 全局提示。新的提示替换还在显示的旧提示。Tool.init 之后才能用。
 */
public class ToastUtil {

    /**
     * Holds the last toast shown so the next call can cancel it.
     */
    private static Toast toast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    /**
     * 在屏幕中间显示
     */
    public static void showGravity(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    /**
     * True for null, empty and whitespace-only text such as "  ".
     */
    public static boolean isEmpty(String str) {
        return str == null || TextUtils.isEmpty(str.trim());
    }

    private static void show(String msg, int duration, boolean center) {
        // Cancelling first stops rapid calls from queuing toasts that would show one after
        // another.
        if (toast != null) {
            toast.cancel();
        }
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        toast = Toast.makeText(Tool.getContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
