/*
 * Stand-in for the NetEase IM SDK (not served): entry point. getService returns the one in-process
 * implementation of each service interface; all IM state lives in memory (see standin.ImServer).
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImCore;

public class NIMClient {

    /** With a LoginInfo the SDK logs that account in at once (auto-login). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImCore.init(context, info, options);
    }

    public static <T> T getService(Class<T> clazz) {
        return ImCore.getService(clazz);
    }

    public static void toggleNotification(boolean on) {
        ImCore.notificationOn = on;
    }
}
