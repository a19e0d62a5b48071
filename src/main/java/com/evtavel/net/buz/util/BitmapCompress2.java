/*
 * Downsamples an image file and re-encodes it as JPEG into a target file. compressImage first
 * reads only the bounds. If the pixel count is at least 3 × 2^20, it decodes with an even sample
 * size and RGB_565; otherwise it decodes at full size. It then hands the bitmap to
 * compressMethodAndSave, which picks a JPEG quality from the bitmap's in-memory byte size via
 * getSize and getQuality, writes the bytes through streamToFile, and recycles the bitmap in a
 * finally block. Failures are logged or printed rather than thrown.
 */
package com.evtavel.net.buz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapCompress2 {

    /**
     * 压缩文件
     *
     * @param srcFile
     * @param targetFile
     * @return
     */
    public static File compressImage(File srcFile, File targetFile) {
        // A null source returns null. Otherwise targetFile itself is returned, even when decoding
        // or writing failed.
        if (srcFile == null) {
            return null;
        }
        try {
            // 缩放图片
            int be = 1;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
            // Multiplication binds tighter than >>, so this is the pixel count in units of 2^20,
            // truncated. For example, 4000×3000 = 12,000,000 gives 11.
            int size = options.outHeight * options.outWidth >> 20;
            int h = options.outHeight;
            int w = options.outWidth;
            Bitmap bitmap;
            if (size > 2) {// 像素数超过约2M进行缩放

                int max = Math.max(h, w);
                if (max == h) {
                    // The larger side is divided by 1920 when the image is portrait or square, and
                    // by 1080 when it is landscape. For example, h=4000, w=3000 gives round(2.08)
                    // = 2, while w=4000, h=3000 gives round(3.70) = 4.
                    be = Math.round((float) max / (float) 1920);
                } else {
                    be = Math.round((float) max / (float) 1080);
                }
                // Odd factors above 1 are raised to the next even number. For example, h=5000
                // gives round(2.60) = 3, which becomes 4.
                if (be % 2 != 0 && be != 1) {
                    be = be + 1;
                }
                //设置缩放比例,这个数字越大,图片大小越小.
                options.inSampleSize = be;

                // 重新读入图片,将缩放后的图片读取到内存中
                options.inJustDecodeBounds = false;
                // RGB_565 stores 2 bytes per pixel instead of 4, which also lowers the byte count
                // that getQuality sees.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
            } else {
                bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath());
            }
            if (targetFile != null) {

                compressMethodAndSave(bitmap, targetFile);
            }
            //回收bitmp
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetFile;
    }

    /**
     * 获得byte数量
     **/
    private static int getSize(Bitmap bitmap) {
        int bytesize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the allocation size is used, which can exceed the pixel data when
            // the buffer is reused. API 12 and later use getByteCount, and older versions compute
            // rowBytes × height.
            bytesize = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= 12) {
            bytesize = bitmap.getByteCount();
        } else {
            bytesize = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bytesize;
    }


    public static void compressMethodAndSave(Bitmap bitmap, File file) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesize = getSize(bitmap);
            // Quality follows the decoded bitmap's memory size, not the source file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, getQuality(bytesize), baos);

            streamToFile(baos, file);
        } catch (Exception e) {
            DLog.log("压缩图片出现异常 " + e);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }


    private static void streamToFile(ByteArrayOutputStream baos, File file) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(baos.toByteArray());
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A partially written target file is deleted when writing fails.
            file.delete();
        } finally {
            baos.reset();
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩质量
     *
     * @param size
     *            图片字节数
     * @return
     */
    private static int getQuality(int size) {

        // Sizes are converted with truncating shifts. For example, 1000×750 RGB_565 = 1,500,000
        // bytes gives mb 1 and kb 1464, so quality 80. 1500×2000 RGB_565 = 6,000,000 bytes gives
        // mb 5, so quality 60. 800×600 ARGB_8888 = 1,920,000 bytes gives kb 1875, so quality 70.
        int mb = size >> 20;
        int kb = size >> 10;
        if (mb > 70) {
            return 17;
        } else if (mb > 50) {
            return 20;
        } else if (mb > 40) {
            return 25;
        } else if (mb > 20) {
            return 40;
        } else if (mb > 10) {
            return 60;
        } else if (mb > 3) {
            return 60;
        } else if (mb >= 2) {
            return 60;
        } else {
            if (kb > 1500) {
                return 70;
            } else if (kb > 1000) {
                return 80;
            } else if (kb > 500) {
                return 85;
            } else if (kb > 150) {
                return 90;
            } else {
                return 100;
            }
        }
    }

}
