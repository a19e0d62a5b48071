/* Stand-in for the UMeng share SDK (not served): the shares the platforms took (those the system
 * property evtavel.share names, see ShareAction), in order, as the platform would post them: its
 * title, text, link and picture. A test reads them here. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public final class Shared {
    private static final List<Shared> taken = new ArrayList<>();

    public final SHARE_MEDIA platform;
    /** a web page's title; null for a text share */
    public final String title;
    /** the text, or a web page's description */
    public final String text;
    /** a web page's address; null for a text share */
    public final String link;
    /** the picture or a web page's thumbnail as the app gave it (a web address, a resource id or a bitmap); null for none */
    public final Object picture;

    Shared(SHARE_MEDIA platform, String title, String text, String link, Object picture) {
        this.platform = platform;
        this.title = title;
        this.text = text;
        this.link = link;
        this.picture = picture;
    }

    static synchronized void add(Shared share) {
        taken.add(share);
    }

    /** The last share a platform took, null when none did. */
    public static synchronized Shared last() {
        return taken.isEmpty() ? null : taken.get(taken.size() - 1);
    }
}
