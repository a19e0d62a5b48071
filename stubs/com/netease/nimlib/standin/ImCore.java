/*
 * Stand-in for the NetEase IM SDK (not served): the SDK state of this device (options, the logged-in
 * account, login state) and the one implementation of each service interface.
 */
package com.netease.nimlib.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class ImCore {
    public static Context context;
    public static SDKOptions options;
    public static boolean notificationOn;
    /** the account logged in on this device, null when logged out */
    public static volatile String account;
    public static volatile StatusCode status = StatusCode.UNLOGIN;
    /** the app's parser of custom attachments (MsgService.registerCustomAttachmentParser) */
    static MsgAttachmentParser attachmentParser;

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        AuthImpl auth = new AuthImpl();
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        MsgImpl msg = new MsgImpl();
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        ChatRoomImpl chatRoom = new ChatRoomImpl();
        services.put(ChatRoomService.class, chatRoom);
        services.put(ChatRoomServiceObserver.class, chatRoom);
        FriendImpl friend = new FriendImpl();
        services.put(FriendService.class, friend);
        services.put(FriendServiceObserve.class, friend);
        services.put(TeamService.class, new TeamImpl());
        services.put(UserService.class, new UserImpl());
        services.put(NosService.class, new NosImpl());
    }

    public static void init(Context c, LoginInfo info, SDKOptions o) {
        context = c == null ? null : c.getApplicationContext();
        options = o;
        if (info != null) {
            ((AuthImpl) services.get(AuthService.class)).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    /** Runs the runnable later on the main looper, as the SDK calls back. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
