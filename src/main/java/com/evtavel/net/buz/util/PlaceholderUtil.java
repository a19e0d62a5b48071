package com.evtavel.net.buz.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * <p>描述：读取清单文件中的占位符 meta-data </p>
 */
public class PlaceholderUtil {

    /**
     * 获取占位符
     * @param placeholder 清单文件 meta-data 的 key 后缀，完整 key 为：com.evtavel.net.buz. + placeholder
     * @return  meta-data 中对应的字符串值，读取失败时返回空串
     */
    public static String getPlaceholder(Context context, String placeholder){

        // The full meta-data key is "com.evtavel.net.buz." plus the suffix. For example, the suffix
        // "x" reads key "com.evtavel.net.buz.x".
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null, not the empty string. Only NameNotFoundException leads to
            // the empty string.
            String value = appInfo.metaData.getString("com.evtavel.net.buz."+placeholder);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";

    }
}
