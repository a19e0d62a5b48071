/* Stand-in for the NetEase IM SDK (not served): a message of a chat room. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
    /** the sender's nick and avatar as given when the sender entered the room */
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
