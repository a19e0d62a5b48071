/* Stand-in for the NetEase IM SDK (not served): chat rooms entered from this device. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps rooms, members and history in ImServer rather than on a remote server. Entering, kicking
 * and muting post a notification message to this device's receive observers. Kicking this device's
 * own account, or the room closing, raises a kick-out event.
 */
class ChatRoomImpl implements ChatRoomService, ChatRoomServiceObserver {
    private final ObserverList<List<ChatRoomMessage>> receiveObservers = new ObserverList<>();
    private final ObserverList<ChatRoomKickOutEvent> kickOutObservers = new ObserverList<>();
    /** guests (not logged in) get an account of their own in the room */
    private int guests;

    @Override
    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        ImServer.Room room = ImServer.room(data.getRoomId(), true);
        String account = ImCore.account;
        MemberType type = MemberType.NORMAL;
        if (account == null) {
            account = "guest_" + (++guests);
            type = MemberType.GUEST;
        }
        ChatRoomMember member = ImServer.enterRoom(room, account, data.getNick(), data.getAvatar(), type);

        // the room tells its members who came in
        notice(room.id, NotificationType.ChatRoomMemberIn, member);

        return ImFuture.success(new EnterChatRoomResultData(info(room), member));
    }

    @Override
    public void exitChatRoom(String roomId) {
        ImServer.Room room = ImServer.room(roomId, false);
        if (room == null) {
            return;
        }
        for (ChatRoomMember member : ImServer.roomMembers(room)) {
            if (member.getAccount().equals(ImCore.account) || member.getMemberType() == MemberType.GUEST) {
                ImServer.exitRoom(roomId, member.getAccount());
            }
        }
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        ImServer.Room room = ImServer.room(message.getSessionId(), false);
        if (room == null) {
            message.setStatus(MsgStatusEnum.fail);
            return ImFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        message.setStatus(MsgStatusEnum.success);
        // Unlike the real SDK, nothing is sent over a network. The message is marked success at
        // once and stored in ImServer's room history, and a resend stores nothing new.
        MsgImpl.upload(message);
        if (!resend) {
            ImServer.storeRoomMessage(room, (ImChatRoomMessage) message);
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        List<ChatRoomMessage> found = new ArrayList<>();
        ImServer.Room room = ImServer.room(roomId, false);
        if (room == null) {
            return ImFuture.success(found);
        }
        // Unlike the real SDK, which asks the server, this filters the in-memory room history by
        // type and by time, strictly before or after startTime, up to limit messages.
        List<MsgTypeEnum> typeList = Arrays.asList(types);
        List<ImChatRoomMessage> history = ImServer.roomHistory(room);
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = history.size() - 1; i >= 0 && found.size() < limit; i--) {
                ImChatRoomMessage m = history.get(i);
                if (m.getTime() < startTime && typeList.contains(m.getMsgType())) {
                    found.add(m);
                }
            }
        } else {
            for (int i = 0; i < history.size() && found.size() < limit; i++) {
                ImChatRoomMessage m = history.get(i);
                if (m.getTime() > startTime && typeList.contains(m.getMsgType())) {
                    found.add(m);
                }
            }
        }
        return ImFuture.success(found);
    }

    @Override
    public InvocationFuture<Void> downloadAttachment(ChatRoomMessage message, boolean thumb) {
        // Unlike the real SDK, nothing is downloaded. A file attachment is only marked
        // transferred, and the call always succeeds.
        if (message.getAttachment() instanceof FileAttachment) {
            message.setAttachStatus(AttachStatusEnum.transferred);
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId) {
        ImServer.Room room = ImServer.room(roomId, false);
        if (room == null) {
            return ImFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        return ImFuture.success(ImServer.roomMembers(room));
    }

    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        ChatRoomMember member = ImServer.roomMember(roomId, account);
        if (member == null) {
            return ImFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        ImServer.exitRoom(roomId, account);
        notice(roomId, NotificationType.ChatRoomMemberKicked, member);
        if (account.equals(ImCore.account)) {
            kickOutObservers.notify(new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER));
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        ChatRoomMember member = ImServer.roomMember(option.getRoomId(), option.getAccount());
        if (member == null) {
            return ImFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        member.setMuted(isAdd);
        notice(option.getRoomId(), isAdd ? NotificationType.ChatRoomMemberMuteAdd : NotificationType.ChatRoomMemberMuteRemove, member);
        return ImFuture.success(member);
    }

    /** The room closed (the live ended): this device is put out if it was in. */
    void roomClosed(String roomId, boolean wasIn) {
        if (wasIn) {
            kickOutObservers.notify(new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID));
        }
    }

    /** A room notification about the member, as the room's members receive it, with the live's counts. */
    private void notice(String roomId, NotificationType type, ChatRoomMember member) {
        ImChatRoomMessage notice = new ImChatRoomMessage(roomId, MsgTypeEnum.notification);
        notice.setAttachment(new ChatRoomNotificationAttachment(type,
                new ArrayList<>(Collections.singletonList(member.getAccount())),
                new ArrayList<>(Collections.singletonList(member.getNick())), ImServer.liveCounts(roomId)));
        notice.setStatus(MsgStatusEnum.success);
        List<ChatRoomMessage> list = new ArrayList<>(1);
        list.add(notice);
        receiveObservers.notify(list);
    }

    private ChatRoomInfo info(ImServer.Room room) {
        return new ChatRoomInfo(null, ImServer.roomMembers(room).size());
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickOutObservers.register(observer, register);
    }
}
