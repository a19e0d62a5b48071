package com.netease.nim.uikit.common.ui.imageview;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Avatars already loaded by HeadImageView, kept by address so notifications can show them without
 * loading again.
 */
public class ImageLoaderKit {

    private final LruCache<String, Bitmap> cache = new LruCache<>(64);

    void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    /**
     * null when that avatar was not loaded yet
     */
    public Bitmap getNotificationBitmapFromCache(String url) {
        return url == null ? null : cache.get(url);
    }
}
