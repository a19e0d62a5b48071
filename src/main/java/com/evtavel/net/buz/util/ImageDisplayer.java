/*
 * Wraps the ImageLoader singleton of Universal Image Loader so callers load a URI into an
 * ImageView with DisplayImageOptions built here. The overloads form a chain: shorter ones fill in
 * RGB_565, memory caching on, and disk caching either as given or on, then delegate to one of the
 * two fullest displayImage methods. Each of those builds its options through the matching
 * getOptions. The chain without an error image sets no failure drawable.
 */
package com.evtavel.net.buz.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtavel.net.buz.R;

public class ImageDisplayer {

    /**
     * The one stub resource serves both as the empty-URI image and as the loading placeholder.
     */
    public static DisplayImageOptions getOptions(Bitmap.Config config, boolean cacheInMemory, boolean cacheOnDisk,
                                                 int showStubImage) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(config)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .showImageForEmptyUri(showStubImage)
                .showImageOnLoading(showStubImage)
                .build();
    }

    public static void displayImage(String imageUri, ImageView imageView, Bitmap.Config config,
                                    int showStubImage, boolean cacheInMemory, boolean cacheOnDisk) {
        ImageLoader.getInstance().displayImage(imageUri, imageView,
                getOptions(config, cacheInMemory, cacheOnDisk, showStubImage));
    }

    /**
     * Memory caching is always on here; only disk caching is left to the caller.
     */
    public static void displayImage(String imageUri, ImageView imageView, int showStubImage, boolean cacheOnDisk) {
        displayImage(imageUri, imageView, Bitmap.Config.RGB_565, showStubImage, true, cacheOnDisk);
    }

    /**
     * Same as the four-argument getOptions, plus a separate image shown when loading fails.
     */
    public static DisplayImageOptions getOptions(Bitmap.Config config, boolean cacheInMemory, boolean cacheOnDisk,
                                                 int showStubImage, int showErrorImage) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(config)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .showImageForEmptyUri(showStubImage)
                .showImageOnLoading(showStubImage)
                .showImageOnFail(showErrorImage)
                .build();
    }


    public static void displayImage(String imageUri, ImageView imageView, Bitmap.Config config,
                                    int showStubImage, int showErrorImage, boolean cacheInMemory, boolean cacheOnDisk) {
        ImageLoader.getInstance().displayImage(imageUri, imageView,
                getOptions(config, cacheInMemory, cacheOnDisk, showStubImage, showErrorImage));
    }

    public static void displayImage(String imageUri, ImageView imageView, int showStubImage, int showErrorImage, boolean cacheOnDisk) {
        displayImage(imageUri, imageView, Bitmap.Config.RGB_565, showStubImage, showErrorImage, true, cacheOnDisk);
    }

    /**
     * The stub doubles as the error image, and both caches are on.
     */
    public static void displayImage(String imageUri, ImageView imageView, int showStubImage) {
        displayImage(imageUri, imageView, Bitmap.Config.RGB_565, showStubImage, showStubImage, true, true);
    }

    public static void displayImage(String imageUri, ImageView imageView, int showStubImage, int showErrorImage) {
        displayImage(imageUri, imageView, Bitmap.Config.RGB_565, showStubImage, showErrorImage, true, true);
    }

    /**
     * Uses R.mipmap.icon_license as the placeholder and goes through the overload without an error
     * image, so no failure image is set.
     */
    public static void displayImage(String imageUri, ImageView imageView) {
        displayImage(imageUri, imageView, Bitmap.Config.RGB_565, R.mipmap.icon_license, true, true);
    }

}
