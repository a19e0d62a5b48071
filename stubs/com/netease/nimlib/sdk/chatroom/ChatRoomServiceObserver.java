/* Stand-in for the NetEase IM SDK (not served): chat-room observers (register true adds, false removes). */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    /** This device was kicked out of a room, or the room was closed. */
    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);
}
