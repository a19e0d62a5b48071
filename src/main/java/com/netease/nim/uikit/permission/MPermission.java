/*
 * Built as a chain: with(target), setRequestCode, permissions, then request. request checks each
 * permission against the activity, collects the ones not yet granted, and then either runs the
 * annotated method by reflection or hands the missing permissions to the system. callGranted runs
 * only from request, and only when nothing is missing.
 */
package com.netease.nim.uikit.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for an activity or a fragment. When all are granted already, the
 * target's method marked @OnMPermissionGranted(requestCode) runs at once; otherwise the system is
 * asked for the missing ones, and its answer goes to the target's onRequestPermissionsResult.
 */
public class MPermission {

    /**
     * An Activity or a support Fragment; request branches on which one it is.
     */
    private final Object target;
    /**
     * 0 unless setRequestCode is called. It selects the annotated method to run and comes back in
     * onRequestPermissionsResult.
     */
    private int requestCode;
    private String[] permissions;

    private MPermission(Object target) {
        this.target = target;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public static MPermission with(Fragment fragment) {
        return new MPermission(fragment);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // A fragment is checked through its activity, so it must be attached when request runs.
        Context context = target instanceof Fragment ? ((Fragment) target).getActivity() : (Activity) target;
        List<String> missing = new ArrayList<>();
        // permissions must be set before request, because the loop reads the array directly.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callGranted();
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        // Asking through the fragment routes the answer to the fragment's own
        // onRequestPermissionsResult, not to its activity's.
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(ask, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) target, ask, requestCode);
        }
    }

    private void callGranted() {
        // getDeclaredMethods sees only methods declared in the target's own class, not inherited
        // ones. The first method whose annotation value equals requestCode runs and the search
        // stops; if none matches, nothing runs.
        for (Method method : target.getClass().getDeclaredMethods()) {
            OnMPermissionGranted granted = method.getAnnotation(OnMPermissionGranted.class);
            if (granted != null && granted.value() == requestCode) {
                // This lets a private annotated method be invoked.
                method.setAccessible(true);
                try {
                    // The method is invoked with no arguments, so it must take none.
                    method.invoke(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // The method's own exception is unwrapped and rethrown unchecked.
                    throw new IllegalStateException(e.getCause());
                }
                return;
            }
        }
    }
}
