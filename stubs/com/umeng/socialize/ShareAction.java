/* Stand-in for the UMeng share and sign-in SDK (not served): one share to one platform. The platforms
 * the system property evtavel.share names (SHARE_MEDIA names, comma-separated, e.g.
 * "WEIXIN,QQ") take it: it is kept in Shared and the listener hears onStart, then onResult. Any
 * other platform is unavailable: the listener hears onStart, then onError with UMeng's "app not
 * installed" error (code 2008). The listener hears on the main looper. */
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
        final SHARE_MEDIA target = platform;
        final UMShareListener l = listener;
        final boolean taken = takesShares(target);
        if (taken) {
            Shared.add(web != null
                    ? new Shared(target, web.getTitle(), web.getDescription(), web.getUrl(), web.getThumb() == null ? null : web.getThumb().getSource())
                    : new Shared(target, null, text, null, image == null ? null : image.getSource()));
        }
        if (l == null) return;
        Unavailable.post(new Runnable() {
            @Override
            public void run() {
                l.onStart(target);
                if (taken) {
                    l.onResult(target);
                } else {
                    l.onError(target, Unavailable.error(target));
                }
            }
        });
    }

    /** Whether evtavel.share names the platform. */
    private static boolean takesShares(SHARE_MEDIA platform) {
        String named = System.getProperty("evtavel.share");
        if (named == null || platform == null) return false;
        for (String name : named.split(",")) {
            if (name.trim().equals(platform.name())) return true;
        }
        return false;
    }
}
