/*
 * Answers process and package questions through ActivityManager and PackageManager, and forwards
 * the status bar height to ScreenUtil.
 */
package com.evtavel.net.buz.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 系统相关：进程、已装应用、状态栏
 */
public class SystemUtil {

    /**
     * 当前进程是否是主进程（进程名等于包名）
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // Only the entry for this process's pid decides; a separate process, whose
                    // name adds a suffix after the package name, gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When the manager or the process list is missing, or no entry carries this pid, the
        // result falls back to true, so the caller treats the process as the main one.
        return true;
    }

    /**
     * 手机上是否装了包名为 packageName 的应用
     */
    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException when no such package is found, which is the
            // only path to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
