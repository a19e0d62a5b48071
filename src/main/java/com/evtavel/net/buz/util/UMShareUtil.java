/*
 * Collects share settings through chained setters and sends them with Umeng's ShareAction in
 * share(). A non-empty url turns the share into a web link whose title, description and thumbnail
 * come from title, text and image; without a url, text and image are sent directly and title goes
 * unused. Each instance is bound to one Activity, which also builds the UMImage objects.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：设置平台、标题、内容、链接、图片和回调后调用share()。
 * 有链接时分享网页（标题、内容为描述、图片为缩略图），没有链接时分享文字和图片。
 */
public class UMShareUtil {
    private Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String url;
    private UMImage image;
    private UMShareListener callBack;

    public UMShareUtil(Activity activity) {
        this.activity = activity;
    }

    public UMShareUtil setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public UMShareUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public UMShareUtil setText(String text) {
        this.text = text;
        return this;
    }

    public UMShareUtil setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Each setImage overload replaces any image set earlier, so only the last call counts.
     */
    public UMShareUtil setImage(int imageRes) {
        this.image = new UMImage(activity, imageRes);
        return this;
    }

    public UMShareUtil setImage(Bitmap bitmap) {
        this.image = new UMImage(activity, bitmap);
        return this;
    }

    public UMShareUtil setImage(String imageUrl) {
        this.image = new UMImage(activity, imageUrl);
        return this;
    }

    public UMShareUtil setCallBack(UMShareListener callBack) {
        this.callBack = callBack;
        return this;
    }

    public void share() {
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(callBack);
        // With a url set, image becomes the link's thumbnail instead of a separate picture.
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(text);
            if (image != null) {
                web.setThumb(image);
            }
            action.withMedia(web);
        } else {
            // Text and image go into the same ShareAction, so both are shared when present.
            action.withText(text);
            if (image != null) {
                action.withMedia(image);
            }
        }
        // Nothing is sent before this call; fields are not cleared, so the same instance can share
        // again with the same settings.
        action.share();
    }
}
