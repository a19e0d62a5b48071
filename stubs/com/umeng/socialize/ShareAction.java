/* Stand-in for the UMeng share and sign-in SDK (not served): one share to one platform. share() reports
 * the platform as unavailable: the listener hears onStart, then onError with UMeng's "app not
 * installed" error (code 2008), on the main looper. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) return;
        final SHARE_MEDIA target = platform;
        final UMShareListener l = listener;
        Unavailable.post(new Runnable() {
            @Override
            public void run() {
                l.onStart(target);
                l.onError(target, Unavailable.error(target));
            }
        });
    }
}
