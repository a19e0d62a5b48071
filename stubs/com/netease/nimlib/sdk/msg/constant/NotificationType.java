/* Stand-in for the NetEase IM SDK (not served): kind of a chat-room notification. */
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomMemberKicked,
    ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove
}
