/*
 * Callbacks NimController makes on the live-room screen: entry success and room info after
 * entering, the member list after fetching, closing the member panel after a kick or mute
 * succeeds, and toasts for results and failures.
 */
package com.evtavel.net.buz.live.nim;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * 直播间和 NimController 之间的约定：NimController 进出聊天室、管理成员，结果通过 Ui 告诉直播间。
 */
public interface NimContract {

    interface Ui {
        void onEnterChatRoomSuc(String roomId);

        void refreshRoomInfo(ChatRoomInfo roomInfo);

        void refreshRoomMember(List<ChatRoomMember> chatRoomMembers);

        /**
         * 聊天室结束(直播关闭)或自己被踢出；audienceCount 为在线人数，被踢出时为 0
         */
        void onChatRoomFinished(String roomId, int audienceCount);

        void dismissMemberOperateLayout();

        void showTextToast(String text);
    }
}
