/* Stand-in for the UMeng share and sign-in SDK (not served): what a platform answers that the system
 * properties (evtavel.share, evtavel.login) don't name. No platform app or account can be reached
 * from this host, so such a request ends, on the main looper, in the listener's error path with
 * UMeng's "app not installed" error (code 2008). Every answer is posted to the main looper here. */
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class Unavailable {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static Throwable error(SHARE_MEDIA platform) {
        return new Throwable("错误码：2008 错误信息：没有安装应用（" + platform + " 在此环境中不可用）");
    }

    static void post(Runnable answer) {
        handler.post(answer);
    }
}
