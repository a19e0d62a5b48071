/*
 * Handles taps on mixed-push notifications. Each click goes first to a SignalingPushHandler, and
 * only if that handler declines does this class check the payload for an "ext" entry to open
 * MainActivity with. A true result means the click was consumed here.
 */
package com.evtavel.net.buz.mixpush;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.util.DLog;

import java.util.Map;

public class EvtavelMixPushMessageHandler  implements MixPushMessageHandler {

    public static final String PAYLOAD_SESSION_ID = "sessionID";
    public static final String PAYLOAD_SESSION_TYPE = "sessionType";

    /**
     * The delegate is consulted before any other handling, and a true result from it returns at
     * once. Every click therefore passes through it first.
     */
    private MixPushMessageHandler mixPushMessageHandler = new SignalingPushHandler();

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {

        DLog.log("rev pushMessage payload " + payload);

        String sessionId = payload.get(PAYLOAD_SESSION_ID);
        String sessionType = payload.get(PAYLOAD_SESSION_TYPE);

        // The session id read above is only logged after this point. Nothing else in the method
        // uses it or the session type.
        if (mixPushMessageHandler.onNotificationClicked(context,payload)) {
            return true;
        }

        DLog.log("sessionId---------------"+sessionId);
        DLog.log("type---------------"+payload.get("ext"));

        // A payload without an "ext" entry, for example one carrying only sessionID, is left
        // unhandled and the method returns false.
        if (payload.get("ext")!=null) {
            Intent intent = new Intent();
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on the stack instead of
            // stacking a new copy. NEW_TASK is required because the Context here need not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pushContent", payload.get("ext"));
            intent.setClass(context, MainActivity.class);
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    @Override
    public boolean cleanMixPushNotifications(int mixPushType) {
        // Returns false for every push type without clearing anything.
        return false;
    }

}
