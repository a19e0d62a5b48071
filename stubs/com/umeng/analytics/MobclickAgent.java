/* Stand-in for the UMeng analytics SDK (not served): nothing is counted or sent. onResume hands the
 * activity in front to the UMeng common layer (DeviceConfig), as the share SDK reads it from there. */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfig;

public class MobclickAgent {

    public static void onResume(Context context) {
        DeviceConfig.context = context;
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
