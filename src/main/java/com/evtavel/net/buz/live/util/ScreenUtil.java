/*
 * Returns the current display height in pixels, read from the default display of the window
 * manager reached through Tool's application context, so the result follows the screen's current
 * rotation.
 */
package com.evtavel.net.buz.live.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evtavel.net.buz.util.Tool;

/**
 * 直播间用的屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 当前屏幕高度(像素)，随横竖屏变化
     */
    public static int getDisplayHeight() {
        WindowManager wm = (WindowManager) Tool.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
