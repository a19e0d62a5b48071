/*
 * Exposes openImage to JavaScript in a web page; each call starts HousePicsActivity with the image
 * URL list captured at construction, passed under the "pictures" extra.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.evtavel.net.buz.activity.activity_house.HousePicsActivity;

import java.util.ArrayList;

public class ImageJavascriptInterface {
    private Context context;
    private ArrayList<String> imageUrls;  // 图片地址列表

    public ImageJavascriptInterface(Context context,ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface   //供网页中 JS 调用
    public void openImage(String img, int index) {
        Intent intent = new Intent();
        intent.setClass(context, HousePicsActivity.class);  //跳转到图片展示activity
        // The field holds the list the creator passed in, so changes the creator makes later show
        // up in the next call.
        intent.putExtra("pictures", imageUrls);  //传递imageUrls
        context.startActivity(intent);
    }
}
