/*
 * Caches the screen size in pixels in two static fields and reads the status bar height from the
 * system resources.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。init 之前 screenWidth、screenHeight 为 0。
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Takes one snapshot; a later rotation or size change is not reflected until init runs again.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and the check maps that to
        // a height of 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
