/*
 * Static helpers for the soft keyboard and for runtime permission requests built on
 * EasyPermissions, plus an application context set by init. showSoftInput waits on a background
 * thread and then posts back to the thread that owns the view, while hideSoftInput acts at once.
 * The permission methods ask only when a permission is missing, and tag each request with a code.
 * An instance passes the result for that code on to EasyPermissions in onRequestPermissionsResult;
 * its granted and denied callbacks do nothing.
 */
package com.netease.nim.uikit.evtavel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class Tool implements EasyPermissions.PermissionCallbacks {

    /**
     * The request codes come back in the permission result, and the annotations on the request
     * methods use the same values.
     */
    private static final int OPEN_CAMERA_STATE = 188; //摄像头
    private static final int OPEN_RECORD_AUDIO_STATE = 288; //录音
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 带延时弹出键盘
     *
     * @param context Activity
     * @param et      输入框
     */
    public static void showSoftInput(final Context context, final EditText et) {
        new Thread() {
            @Override
            public void run() {
                // The 200 ms sleep runs off the UI thread so the wait does not block it, and post
                // moves the keyboard call back to the view's thread.
                SystemClock.sleep(200);
                et.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et, 0);
                        // Puts the cursor after the last character of the current text.
                        et.setSelection(et.getText().toString().length());
                    }
                });
            }
        }.start();
    }


    /**
     * 隐藏键盘
     *
     * @param context Activity
     * @param view    焦点
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // If the view is not attached to a window its token is null and no window is matched.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 判断六M以后权限
     */
    @AfterPermissionGranted(OPEN_CAMERA_STATE)
    public static void requestCameraPermission(Activity ctx) {
        if (!EasyPermissions.hasPermissions(ctx, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(ctx, "需要摄像头权限", OPEN_CAMERA_STATE, Manifest.permission.CAMERA);
        }
    }

    /**
     * 判断六M以后权限
     */
    @AfterPermissionGranted(OPEN_RECORD_AUDIO_STATE)
    public static void requestRecordAudioPermission(Activity ctx) {
        // Both permissions are checked together, so if either one is missing the request asks for
        // both.
        if (!EasyPermissions.hasPermissions(ctx, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(ctx, "需要录音和存储权限", OPEN_RECORD_AUDIO_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The rationale flag is queried for each denied permission when the context is an
        // Activity, then EasyPermissions gets the results and calls onPermissionsGranted or
        // onPermissionsDenied.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && context instanceof Activity) {
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
            }
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {

    }
}
