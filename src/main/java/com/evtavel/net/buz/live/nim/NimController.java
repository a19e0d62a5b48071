/*
 * Holds one chat-room session for a screen. The constructor registers a kick-out observer that
 * onDestroy must remove. onHandleIntent picks the room and enters it; a successful entry stores
 * the room info and the caller's own member, then fetches members. kickMember and muteMember act
 * on that same room. roomId, roomInfo and the login flags are shared between these callbacks and
 * the observer, and results reach the screen through NimContract.Ui.
 */
package com.evtavel.net.buz.live.nim;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.live.nim.chatroom.helper.ChatRoomMemberCache;

import java.util.List;

/**
 * 直播间的聊天室：按 intent 的 ROOM_ID 进入聊天室(未登录时以游客身份)，拉取房间信息和成员，
 * 主播端踢人、禁言，离开时退出；聊天室关闭或被踢出时通知直播间。
 */
public class NimController {

    private final Activity activity;
    private final NimContract.Ui ui;
    /**
     * Kept after logoutChatRoom, so the kick-out observer and later calls still target this room.
     */
    private String roomId;
    /**
     * Set only on a successful entry; its online count is the one reported at entry time.
     */
    private ChatRoomInfo roomInfo;

    /**
     * 已进入聊天室
     */
    public boolean isLoginChatRoom;
    /**
     * 未登录时以游客身份进入的聊天室，登录后需重新进入
     */
    public boolean anonymousInChatRoom;

    public NimController(Activity activity, NimContract.Ui ui) {
        this.activity = activity;
        this.ui = ui;
        // Registered with true here and removed with false in onDestroy; the two calls must stay
        // paired.
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
    }

    public void onHandleIntent(Intent intent) {
        String newRoomId = intent.getStringExtra("ROOM_ID");
        // A different room is left first; the same room is entered again, which exits and
        // re-enters if already inside.
        if (roomId != null && !roomId.equals(newRoomId)) {
            logoutChatRoom();
        }
        roomId = newRoomId;
        enterChatRoom();
    }

    private void enterChatRoom() {
        if (isLoginChatRoom) {
            // 以新身份重新进入前先退出原来的身份
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            isLoginChatRoom = false;
        }
        // The identity is decided at call time and copied to anonymousInChatRoom only on success,
        // so a failed entry leaves the previous value.
        final boolean anonymous = !UserInfoValue.isLogin();
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        if (anonymous) {
            data.setNick("游客");
        } else {
            Login login = UserInfoValue.get();
            data.setNick(login.nick);
            if (login.userInfo != null) {
                data.setAvatar(login.userInfo.icon);
            }
        }
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // A result that arrives after the screen started finishing is dropped, leaving the
                // flags and caches unchanged.
                if (activity.isFinishing()) {
                    return;
                }
                isLoginChatRoom = true;
                anonymousInChatRoom = anonymous;
                roomInfo = result.getRoomInfo();
                // The caller's own member goes into the cache before the UI is told, and the full
                // member fetch comes last.
                ChatRoomMemberCache.getInstance().saveMember(result.getMember());
                ui.onEnterChatRoomSuc(roomId);
                ui.refreshRoomInfo(roomInfo);
                fetchRoomMembers();
            }

            @Override
            public void onFailed(int code) {
                isLoginChatRoom = false;
                ui.showTextToast("进入聊天室失败：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                isLoginChatRoom = false;
                ui.showTextToast("进入聊天室失败");
            }
        });
    }

    private void fetchRoomMembers() {
        // Failures are ignored here: the cache and the member list shown keep whatever they held.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId).setCallback(new RequestCallback<List<ChatRoomMember>>() {
            @Override
            public void onSuccess(List<ChatRoomMember> members) {
                ChatRoomMemberCache.getInstance().saveMembers(members);
                ui.refreshRoomMember(members);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 踢出成员
     */
    public void kickMember(final ChatRoomMember member) {
        // Success only closes the member panel and shows a toast; this method changes neither the
        // member cache nor any list.
        NIMClient.getService(ChatRoomService.class).kickMember(roomId, member.getAccount(), null).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ui.dismissMemberOperateLayout();
                ui.showTextToast("已将" + member.getNick() + "踢出实播间");
            }

            @Override
            public void onFailed(int code) {
                ui.showTextToast("踢出失败：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ui.showTextToast("踢出失败");
            }
        });
    }

    /**
     * 禁言未禁言的成员，解禁已禁言的成员
     */
    public void muteMember(final ChatRoomMember member) {
        // The action follows the member's current flag, so a muted member is unmuted and an
        // unmuted one is muted. The flag is captured before the request so all callbacks report
        // the same action.
        final boolean mute = !member.isMuted();
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(mute, new MemberOption(roomId, member.getAccount()))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember result) {
                        // The passed member object is updated locally and the cache takes the
                        // member returned by the server, so both show the new state.
                        member.setMuted(mute);
                        ChatRoomMemberCache.getInstance().saveMember(result);
                        ui.dismissMemberOperateLayout();
                        ui.showTextToast(mute ? "已禁言" + member.getNick() : "已解除" + member.getNick() + "的禁言");
                    }

                    @Override
                    public void onFailed(int code) {
                        ui.showTextToast((mute ? "禁言失败：" : "解禁失败：") + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ui.showTextToast(mute ? "禁言失败" : "解禁失败");
                    }
                });
    }

    /**
     * 退出聊天室
     */
    public void logoutChatRoom() {
        // There is nothing to leave before onHandleIntent has set a room.
        if (roomId == null) {
            return;
        }
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
        isLoginChatRoom = false;
    }

    public void onDestroy() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
    }

    private final Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            // Events for other rooms are ignored, as are all events while no room has been set.
            if (roomId == null || !roomId.equals(event.getRoomId())) {
                return;
            }
            isLoginChatRoom = false;
            ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
            // A closed room reports the online count saved at entry, or 0 if no entry succeeded;
            // any other reason shows a toast and reports 0.
            if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                // 聊天室已关闭：直播结束
                ui.onChatRoomFinished(roomId, roomInfo == null ? 0 : roomInfo.getOnlineUserCount());
            } else {
                ui.showTextToast("你已被踢出实播间");
                ui.onChatRoomFinished(roomId, 0);
            }
        }
    };
}
