/*
 * Provides one shared instance, created on the first getInstance call, that prepares the player's
 * local folders. init creates vcloud/cache and vcloud/log under the external cache directory, or
 * under the internal cache directory when no external one is available. getInstance must run
 * before init can be called.
 */
package com.evtavel.net.buz.live.util;

import android.content.Context;

import java.io.File;

/**
 * 播放器的本地目录：init 在应用的缓存目录下建好播放器缓存和日志目录。
 */
public class VcloudFileUtils {

    private static VcloudFileUtils instance;

    private final Context context;

    private VcloudFileUtils(Context context) {
        // The application context is stored instead of the caller's, so the singleton does not
        // keep an activity alive after it is destroyed.
        this.context = context.getApplicationContext();
    }

    public static synchronized VcloudFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new VcloudFileUtils(context);
        }
        return instance;
    }

    public void init() {
        // getExternalCacheDir returns null when external storage is unavailable, which is why the
        // internal cache directory is the fallback.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File playerDir = new File(root, "vcloud");
        // The result of mkdirs is ignored, so calling init again when the folders already exist
        // does nothing harmful.
        new File(playerDir, "cache").mkdirs();
        new File(playerDir, "log").mkdirs();
    }
}
