/*
 * Stand-in for the NetEase IM SDK (not served): the status-bar notification of an incoming message,
 * as SDKOptions.statusBarNotificationConfig describes it, named by the app's UserInfoProvider; a
 * tap opens the config's notificationEntrance. One notification per conversation.
 */
package com.netease.nimlib.standin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

class MessageNotifier {
    private static final String CHANNEL = "nim_message";

    static void show(IMMessage message) {
        SDKOptions options = ImCore.options;
        Context context = ImCore.context;
        if (options == null || options.statusBarNotificationConfig == null || context == null) {
            return;
        }
        StatusBarNotificationConfig config = options.statusBarNotificationConfig;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));

        // The config's vibrate switch is never read here, whereas notifications from the SDK
        // follow it.
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(config.notificationSmallIconId)
                .setContentTitle(title(options.userInfoProvider, message))
                .setContentText(!TextUtils.isEmpty(message.getPushContent()) ? message.getPushContent() : message.getContent())
                .setWhen(message.getTime())
                .setAutoCancel(true);
        if (config.notificationEntrance != null) {
            Intent intent = new Intent(context, config.notificationEntrance);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (config.ledARGB != -1) {
            builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
        }
        if (config.ring && !TextUtils.isEmpty(config.notificationSound)) {
            builder.setSound(Uri.parse(config.notificationSound));
        }
        if (options.userInfoProvider != null) {
            builder.setLargeIcon(options.userInfoProvider.getAvatarForMessageNotifier(message.getSessionType(), message.getSessionId()));
        }
        manager.notify(message.getSessionType() + "/" + message.getSessionId(), 0, builder.build());
    }

    /** The provider's name for the sender, else its IM profile name, else the account. */
    private static String title(UserInfoProvider provider, IMMessage message) {
        String account = message.getFromAccount();
        String name = provider == null ? null
                : provider.getDisplayNameForMessageNotifier(account, message.getSessionId(), message.getSessionType());
        if (TextUtils.isEmpty(name) && provider != null) {
            UserInfo info = provider.getUserInfo(account);
            name = info != null ? info.getName() : null;
        }
        return TextUtils.isEmpty(name) ? account : name;
    }
}
