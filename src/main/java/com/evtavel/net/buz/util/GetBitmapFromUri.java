/*
 * Decodes an image from a Uri in two passes so that a large photo is downsampled as it is read.
 * The first pass reads only the dimensions; the second decodes with a power-of-two inSampleSize
 * worked out from the longer side and max. The stream is opened twice because the bounds pass
 * consumes it. deleteBitmap removes an image file and its MediaStore row.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GetBitmapFromUri {

    public static Bitmap getBitmap(Context context, Uri uri, int max) throws FileNotFoundException, IOException{

        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A -1 size means the decoder could not read the image header, so there is nothing to
        // decode.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        // 按较长边计算缩放比
        double ratio = 1.0;
        // Integer division sets the ratio, e.g. 3000x2000 with max 1000 gives 3000/1000 = 3, then
        // inSampleSize 2, so the bitmap comes out about 1500x1000.
        if(originalWidth > originalHeight) {
            ratio = originalWidth>max ? originalWidth / max : 1.0;
        }else{
            ratio = originalHeight>max ? originalHeight / max : 1.0;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Returns the largest power of two not above floor(ratio); a ratio below 1 floors to 0, so it
     * returns 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio){
        int k = Integer.highestOneBit((int)Math.floor(ratio));
        if(k==0) return 1;
        else return k;
    }


    /**
     * Deletes the file and then the MediaStore row whose DATA column equals url; a missing file
     * skips both steps.
     */
    public static void deleteBitmap(Context context,String url){

        File file = new File(url);
        if (file.exists()){
            file.delete();
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MediaStore.Images.Media.DATA+ "=?", new String[]{url});
        }


    }
}
