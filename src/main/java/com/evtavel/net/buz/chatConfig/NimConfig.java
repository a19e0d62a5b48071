/*
 * Sets up the NIM instant-messaging SDK and its UI kit in one pass started by init. The SDK client
 * is started in every process, using the stored full login (if any) and the notification, storage
 * and vendor-push options built by options(). Everything after that runs only in the main process.
 * There the UI kit gets the current account, a location provider and click handlers. It also gets
 * a parser and view holders for custom attachments, forward and revoke filters, and an observer
 * that hands revoked messages to MessageHelper.
 */
package com.evtavel.net.buz.chatConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.extension.CustomAttachParser;
import com.netease.nim.uikit.session.extension.LinkAttachment;
import com.netease.nim.uikit.session.extension.QueryAttachment;
import com.netease.nim.uikit.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.session.helper.MessageHelper;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderSnapChat;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.session.viewholder.MsgZdyMessage;
import com.netease.nim.uikit.uinfo.NimUserInfoProvider;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.WelcomeActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.session.NimDemoLocationProvider;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.SystemUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.MsgViewHolderLink;

public class NimConfig extends Tool {

    private static MsgForwardFilter msgForwardFilter;

    private static MsgRevokeFilter msgRevokeFilter;

    /**
     * Meant to run once at application start-up with the Application; calling it again repeats
     * every registration below, including the revoke observer.
     */
    public static void init(Application application) {
        ActivityMgr.INST.init(application);//注册activity创建销毁的变化监听。
        initNIMClient();
        // initNIMClient runs before this check, so the client is started in every process; the UI
        // kit set-up and message hooks below run only in the main process.
        if (!SystemUtil.isMainProcess(getContext())) {
            return;
        }

        // Also makes the stored full login the kit's account, if one exists.
        initNimUIKit();
        NIMClient.toggleNotification(true);
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());
        // 云信sdk相关业务初始化
        configUIEvent();
        // The parser turns custom message payloads into attachment objects; the view holders
        // registered next are keyed by those attachment classes (QueryAttachment,
        // SnapChatAttachment, LinkAttachment).
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(QueryAttachment.class, MsgZdyMessage.class);//自定义消息
        registerViewHolders();
        registerMsgForwardFilter();
        // configUIEvent already set a revoke filter that ignores nothing; this later call installs
        // one that ignores AVChat messages.
        registerMsgRevokeFilter();
        registerMsgRevokeObserver();


    }

    private static void initNIMClient() {
        // Only the full login is used here, authenticating with accid and token; a temporary chat
        // login is ignored. With no full login the SDK starts with a null LoginInfo, and a login
        // must happen later, as SFChatKit.yunxinLogin does.
        LoginInfo info = UserInfoValue.isLogin() ? new LoginInfo(UserInfoValue.get().accid, UserInfoValue.get().token) : null;
        NIMClient.init(getContext(), info, options());
    }

    /**
     * Builds a new SDKOptions on each call from fixed values plus getContext(), which supplies the
     * package name for the storage path and the context for the user-info provider.
     */
    public static SDKOptions options() {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        DLog.log("-----------SDKOptions--------------");

        config.notificationEntrance = WelcomeActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.drawable.logo_screen;

        //指定呼吸灯颜色
        config.ledARGB = Color.GREEN;
        // With ledOnMs 1000 and ledOffMs 1500 the LED blinks once every 2.5 seconds.
        config.ledOnMs = 1000;//亮灯时间
        config.ledOffMs = 1500;//暗时间

        config.ring = true;   //播放铃声

        //自己资源路径
        config.notificationSound = "android.resource://com.evtavel.net.buz/raw/msg";

        // The notification config only takes effect once attached to the options here; ring is
        // true, so the raw resource URI built above is played.
        options.statusBarNotificationConfig = config;

        // This resolves to something like <external storage>/com.evtavel.net.buz/nim, under shared
        // external storage.
        String path = Environment.getExternalStorageDirectory() + "/" + getContext().getPackageName() + "/nim";
        DLog.log("path-----" + path);
        // Root folder for the SDK's own files, on shared external storage rather than in
        // app-private storage.
        options.sdkStorageRootPath = path;
        options.sessionReadAck = true;  //会话已读回执
        // Asks the SDK to take revoked messages into account when it computes session unread
        // counts.
        options.shouldConsiderRevokedMessageUnreadCount = true;
        options.userInfoProvider = new NimUserInfoProvider(getContext());

        // Vendor push settings: each block gives the SDK the app credentials and certificate name
        // for one phone maker's push channel; VIVO gets only a certificate name.
        MixPushConfig mixPushConfig = new MixPushConfig();

        // 小米推送
        mixPushConfig.xmAppId = "YOUR_XM_APP_ID";
        mixPushConfig.xmAppKey = "YOUR_XM_APP_KEY";
        mixPushConfig.xmCertificateName = "evtaVelWang";  //推送服务证书

        // 华为推送
        mixPushConfig.hwAppId = "YOUR_HW_APP_ID";
        mixPushConfig.hwCertificateName = "evtaVelWangHWei";  //推送服务证书

        // 魅族推送
        mixPushConfig.mzAppId = "YOUR_MZ_APP_ID";
        mixPushConfig.mzAppKey = "YOUR_MZ_APP_KEY";
        mixPushConfig.mzCertificateName = "evtaVelWangMZu";  //推送服务证书

        // VIVO推送
        mixPushConfig.vivoCertificateName = "evtaVelWangVivo";  //推送服务证书

        // OPPO推送
        mixPushConfig.oppoAppId = "YOUR_OPPO_APP_ID";
        mixPushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY";
        mixPushConfig.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        mixPushConfig.oppoCertificateName = "evtaVelWangOppo";  //推送服务证书

        options.mixPushConfig = mixPushConfig;
        return options;
    }

    /**
     * Sets the account only for a full login; a temporary chat login sets the account later, in
     * SFChatKit.yunxinLogin after its NIM login succeeds.
     */
    private static void initNimUIKit() {
        // 设置用户相关信息
        if (UserInfoValue.isLogin()) {
            NimUIKit.setAccount(UserInfoValue.get().accid);
        }
        NimUIKit.init(getContext());
    }


    /**
     * 设置会话界面点击事件处理
     */
    private static void configUIEvent() {
        // 会话窗口的一些点击事件的定制处理。
        NimUIKitImpl.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                DLog.log(message.getFromNick() + "-----onAvatarClicked");
                // The click context is cast to Activity, so this listener expects to be called
                // from an activity; it opens the sender's profile by their account.
                MeMainActivity.start((Activity) context, message.getFromAccount());
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                DLog.log(message.getFromNick() + "-----onAvatarLongClicked");
                // Sends the long-clicked message as the "data" extra of a local broadcast; only
                // receivers registered for this action in the same process get it, and nothing
                // happens if none is registered.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ava.long.click").putExtra("data", message));
            }
        });

        // 通讯录列表相关的定制处理。
        NimUIKitImpl.setContactEventListener(new ContactEventListener() {
            // All three contact callbacks are empty, so taps in the kit's contact list do nothing.
            @Override
            public void onItemClick(Context context, String account) {
            }

            @Override
            public void onItemLongClick(Context context, String account) {
            }

            @Override
            public void onAvatarClick(Context context, String account) {
            }
        });

        // 自定义撤回的过滤器
        NimUIKitImpl.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Returning false for every message excludes nothing from revoking.
                return false;
            }
        });
    }

    /**
     * 定制化消息项*
     */
    private static void registerViewHolders() {
        // Each attachment class gets its own holder, and tip messages use MsgViewHolderTip.
        NimUIKit.registerMsgItemViewHolder(SnapChatAttachment.class, MsgViewHolderSnapChat.class);
        NimUIKit.registerMsgItemViewHolder(LinkAttachment.class, MsgViewHolderLink.class);
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    private static void registerMsgForwardFilter() {
        NimUIKitImpl.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Returning true removes a message from forwarding. For example, an incoming image
                // whose attachment status is fail returns true here. An outgoing message with the
                // same status falls through, because this check applies only to incoming messages.
                if (message.getDirect() == MsgDirectionEnum.In &&
                        (message.getAttachStatus() == AttachStatusEnum.transferring ||
                                message.getAttachStatus() == AttachStatusEnum.fail)) {
                    return true;
                }

                // Snap-chat messages are never forwardable, whatever their direction.
                if (message.getMsgType() == MsgTypeEnum.custom &&
                        message.getAttachment() != null &&
                        message.getAttachment() instanceof SnapChatAttachment) {
                    return true;
                }

                // Link attachments are excluded regardless of type or direction; instanceof is
                // false for a null attachment, so no null check is needed.
                if (message.getAttachment() instanceof LinkAttachment) {
                    return true;
                }

                // Everything else stays forwardable, e.g. plain text or an outgoing image whose
                // upload failed.
                return false;
            }
        });
    }

    private static void registerMsgRevokeFilter() {
        NimUIKitImpl.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Messages carrying an AVChatAttachment are excluded from revoking; the null check
                // is redundant with instanceof but harmless.
                return message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment;
            }
        });
    }

    private static void registerMsgRevokeObserver() {
        Observer<RevokeMsgNotification> revokeMsgObserver = new Observer<RevokeMsgNotification>() {
            @Override
            public void onEvent(RevokeMsgNotification revokeMsgNotification) {
                // A null notification is ignored, so MessageHelper never sees a null event.
                if (revokeMsgNotification == null) {
                    return;
                }
                // The subgroup and the customer-service marker are read from the revoked message
                // itself. Integer + "" turns e.g. 2 into "2", and a null result into "null".
                Integer isRentCus = ChatP2PTool.getIMMessageSubgroup(revokeMsgNotification.getMessage());
                String IS_HouseS = ChatP2PTool.getHousesCustomerService(revokeMsgNotification.getMessage());
                MessageHelper.getInstance().onRevokeMessage(revokeMsgNotification.getMessage(), isRentCus + "", IS_HouseS);
            }
        };
        // The boolean true registers the observer rather than unregistering it.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMsgObserver, true);
    }


    public static void setMsgForwardFilter(MsgForwardFilter msgForwardFilter) {
        NimConfig.msgForwardFilter = msgForwardFilter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter msgRevokeFilter) {
        NimConfig.msgRevokeFilter = msgRevokeFilter;
    }
}
