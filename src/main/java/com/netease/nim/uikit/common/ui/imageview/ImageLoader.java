package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;

public class ImageLoader {

    /**
     * The picture of a house card, the default picture while it loads and when it fails.
     */
    public static void glideHouseItemIcon(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.nim_default_img).error(R.drawable.nim_default_img)
                .centerCrop().into(imageView);
    }
}
