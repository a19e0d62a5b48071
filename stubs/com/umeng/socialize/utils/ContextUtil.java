/* Stand-in for the UMeng share and sign-in SDK (not served): facts of the app, read through the
 * context the SDK holds. */
package com.umeng.socialize.utils;

public class ContextUtil {

    public static String getPackageName() {
        return DeviceConfig.context.getPackageName();
    }
}
