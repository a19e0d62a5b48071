/* Stand-in for the UMeng share and sign-in SDK (not served): the entry point for sign-in. Getting
 * it records the context handed in (see DeviceConfig). The account signed in on this device is the
 * one the system property evtavel.login gives, "PLATFORM,uid,name,icon" (a SHARE_MEDIA name, e.g.
 * "WEIXIN,wx-openid-7,微信用户,https://img.example/a.png"); a sign-in with that platform answers
 * its profile, any other platform (or every one, without the property) is unavailable. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

    /**
     * Answers the profile of the account evtavel.login gives for this platform (uid, also as
     * WeChat's openid, screen_name, profile_image_url, a new access_token; gender, province, city
     * and location empty), else reports the platform as unavailable through the listener's error path.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = signedIn(platform);
        Unavailable.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, Unavailable.error(platform));
                }
            }
        });
    }

    private static Map<String, String> signedIn(SHARE_MEDIA platform) {
        String account = System.getProperty("evtavel.login");
        String[] parts = account == null ? new String[0] : account.split(",", 4);
        if (parts.length < 3 || platform == null || !parts[0].trim().equals(platform.name())) {
            return null;
        }
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", parts[1]);
        profile.put("openid", parts[1]);
        profile.put("screen_name", parts[2]);
        profile.put("profile_image_url", parts.length > 3 ? parts[3] : "");
        profile.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        profile.put("gender", "");
        profile.put("province", "");
        profile.put("city", "");
        profile.put("location", "");
        return profile;
    }
}
