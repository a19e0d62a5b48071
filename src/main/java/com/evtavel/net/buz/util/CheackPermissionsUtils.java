/*
 * Checks whether the app lacks any of a set of runtime permissions, against the application
 * context taken from Tool at construction.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CheackPermissionsUtils {
    private final Context mContext;

    public CheackPermissionsUtils() {
        mContext = Tool.getContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
