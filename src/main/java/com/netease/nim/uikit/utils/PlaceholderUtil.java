package com.netease.nim.uikit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PlaceholderUtil {
    public static String getPlaceholder(Context context, String key)  {

        try {
            ApplicationInfo appInfo= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the manifest meta-data string "com.evtavel.net.buz." + key. An empty string is
            // returned only when the package lookup fails.
            return appInfo.metaData.getString("com.evtavel.net.buz." + key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
