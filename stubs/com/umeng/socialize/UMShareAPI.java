/* Stand-in for the UMeng share and sign-in SDK (not served): the entry point for sign-in. Getting
 * it records the context handed in (see DeviceConfig). */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    /** The action code of a request for the user's profile. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        DeviceConfig.context = context;
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Nothing comes back from a platform app here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Reports the platform as unavailable through the listener's error path. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Unavailable.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, Unavailable.error(platform));
            }
        });
    }
}
