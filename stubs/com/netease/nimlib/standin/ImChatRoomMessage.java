/* Stand-in for the NetEase IM SDK (not served): a chat-room message; it carries the sender's room nick and avatar. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ImChatRoomMessage extends ImMessage implements ChatRoomMessage {
    private ChatRoomMessageExtension extension;

    public ImChatRoomMessage(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
        ChatRoomMember me = ImServer.roomMember(roomId, ImCore.account);
        if (me != null) {
            extension = new ChatRoomMessageExtension(me.getNick(), me.getAvatar());
        }
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
