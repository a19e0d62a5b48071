/* Stand-in for the UMeng share and sign-in SDK (not served): a picture to share, from a resource,
 * a bitmap or a web address. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    /** the web address, resource id or bitmap it was made from */
    public Object getSource() {
        return source;
    }
}
