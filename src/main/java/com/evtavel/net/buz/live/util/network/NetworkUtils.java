/*
 * Reports whether an active network exists, using the connectivity service reached through Tool's
 * application context. A missing service or no active network gives false. Otherwise the strict
 * flag chooses between isConnected and isConnectedOrConnecting.
 */
package com.evtavel.net.buz.live.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtavel.net.buz.util.Tool;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前是否有可用网络
     *
     * @param strict true 时网络须已连通，false 时正在连接也算
     */
    public static boolean isNetworkConnected(boolean strict) {
        ConnectivityManager cm = (ConnectivityManager) Tool.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A null value here means the device has no default network at all, for example in
        // airplane mode.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return strict ? info.isConnected() : info.isConnectedOrConnecting();
    }
}
