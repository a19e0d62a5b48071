/* Stand-in for CompressHelper (not served): scales an image file down to fit 720x960 and writes it, in the chosen format and quality, to a new file. */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {

    /**
     * The bounds are fixed here. CompressHelper's builder lets callers set them with setMaxWidth
     * and setMaxHeight, and 720x960 are only its defaults.
     */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 960;

    private final Context context;
    private final int quality;
    private final String fileName;
    private final Bitmap.CompressFormat compressFormat;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder b) {
        context = b.context;
        quality = b.quality;
        fileName = b.fileName;
        compressFormat = b.compressFormat;
        destinationDirectoryPath = b.destinationDirectoryPath != null ? b.destinationDirectoryPath
                : context.getCacheDir().getPath() + File.separator + "CompressHelper";
    }

    /** Writes the scaled copy of file into the destination directory and returns it. */
    public File compressToFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + file);
        }
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bounds.outWidth, (float) MAX_HEIGHT / bounds.outHeight));
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= bounds.outWidth * scale
                && bounds.outHeight / (sample * 2) >= bounds.outHeight * scale) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int w = Math.max(1, Math.round(bounds.outWidth * scale));
        int h = Math.max(1, Math.round(bounds.outHeight * scale));
        Bitmap scaled = decoded.getWidth() == w && decoded.getHeight() == h ? decoded
                : Bitmap.createScaledBitmap(decoded, w, h, true);

        File dir = new File(destinationDirectoryPath);
        if (!dir.exists()) dir.mkdirs();
        String name = fileName != null ? fileName : file.getName();
        File out = new File(dir, name + extension());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            scaled.compress(compressFormat, quality, fos);
            fos.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (scaled != decoded) scaled.recycle();
            decoded.recycle();
        }
        return out;
    }

    private String extension() {
        if (compressFormat == Bitmap.CompressFormat.PNG) return ".png";
        if (compressFormat == Bitmap.CompressFormat.WEBP) return ".webp";
        return ".jpg";
    }

    public static class Builder {

        private final Context context;
        private int quality = 80;
        private String fileName;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /** Name of the written file, without its extension. */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
