/* Stand-in for the NetEase IM SDK (not served): chat rooms (live rooms) kept in memory. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;
import java.util.Map;

public interface ChatRoomService {
    /** Joins the room (made on first entry) as a member; the room reports ChatRoomMemberIn. */
    InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);

    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);

    /**
     * Stored room messages of the given types, at most limit of them: QUERY_OLD the ones before
     * startTime, newest first; QUERY_NEW the ones after it, oldest first.
     */
    InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types);

    /** Attachments are local files here, so a download only marks the attachment transferred. */
    InvocationFuture<Void> downloadAttachment(ChatRoomMessage message, boolean thumb);

    /** Members now in the room, in order of entry. */
    InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId);

    /**
     * Puts the member out of the room; the room reports ChatRoomMemberKicked. Rooms here have no
     * managers, so any member may do it. The member not in the room: 404.
     */
    InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension);

    /** Mutes or unmutes the member; the room reports ChatRoomMemberMuteAdd or ChatRoomMemberMuteRemove. */
    InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option);
}
