/*
 * Draws one bitmap centred over another on a new ARGB_8888 canvas the size of the base, and
 * returns the new bitmap. addLogo scales the logo relative to the QR width, while modifyLogo crops
 * and scales the overlay to fit three quarters of the base.
 */
package com.evtavel.net.buz.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

public class QRCodeUtils {

    /**
     * 美化二维码，在二维码中心添加 logo
     */
    public static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        // A null or zero-size QR gives null; a null or zero-size logo returns the QR bitmap
        // itself, not a copy.
        if (qrBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBitmap;
        }
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        //logo 缩放为二维码宽度的 1/6
        float scaleFactor = 1.0f * qrWidth / 6 / logoWidth;
        // Example: a 600 px QR and a 200 px logo give scale 600 / 6 / 200 = 0.5. The logo is drawn
        // centred at its own size, and the earlier scale about the centre shrinks it to 100 px,
        // still centred.
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            //构建画布
            Canvas canvas = new Canvas(bitmap);
            //绘制二维码
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            //中心点缩放
            canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
            //绘制图片
            canvas.drawBitmap(logoBitmap, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
            //保存
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any exception during drawing makes the method return null.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * basicBmp must be non-null, since its size is read before any check.
     */
    public static Bitmap modifyLogo(Bitmap basicBmp, Bitmap smallBmp) {
        int basicWidth = basicBmp.getWidth();
        int basicHeight = basicBmp.getHeight();
        //小图裁剪缩放为底图的 3/4 大小
        int maxWidth = basicWidth * 3 / 4;
        int maxHeight = basicHeight * 3 / 4;
        // OPTIONS_RECYCLE_INPUT recycles the smallBmp passed in, so the caller must not use it
        // afterwards. Example: a 400x400 base gives a 300x300 target, which extractThumbnail
        // centre-crops to.
        smallBmp = ThumbnailUtils.extractThumbnail(smallBmp, maxWidth, maxHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        Bitmap bitmap = Bitmap.createBitmap(basicWidth, basicHeight, Bitmap.Config.ARGB_8888);
        //构建画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(basicBmp, 0, 0, null);
        // With a 400 px base and a 300 px overlay, the overlay starts at (50, 50).
        canvas.drawBitmap(smallBmp, (basicWidth - smallBmp.getWidth()) / 2, (basicHeight - smallBmp.getHeight()) / 2, null);
        //保存
        canvas.save();
        canvas.restore();
        if (bitmap.isRecycled())
            bitmap.recycle();
        return bitmap;
    }
}
