/* Stand-in for the UMeng share and sign-in SDK (not served): the context the UMeng SDK was last
 * handed (by UMShareAPI.get or by the analytics' onResume, so the activity in front). */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
