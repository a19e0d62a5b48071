package com.netease.nim.uikit.common.util.media;

import android.graphics.BitmapFactory;

import com.netease.nim.uikit.NimUIKit;

public class ImageUtil {

    /**
     * Width and height to show an image in, its longer side made maxSide and the shape kept.
     * imageObject is a drawable resource id (Integer) or a file path (String). With
     * resizeToDefault, or when the image's size cannot be read, the result is a maxSide square scaled
     * to the known shape, else a maxSide square.
     */
    public static int[] getBoundWithLength(int maxSide, Object imageObject, boolean resizeToDefault) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (imageObject instanceof Integer) {
            BitmapFactory.decodeResource(NimUIKit.getContext().getResources(), (Integer) imageObject, options);
        } else if (imageObject instanceof String) {
            BitmapFactory.decodeFile((String) imageObject, options);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return new int[]{maxSide, maxSide};
        }
        if (!resizeToDefault && Math.max(width, height) <= maxSide) {
            return new int[]{width, height};
        }
        if (width >= height) {
            return new int[]{maxSide, Math.max(1, maxSide * height / width)};
        }
        return new int[]{Math.max(1, maxSide * width / height), maxSide};
    }
}
