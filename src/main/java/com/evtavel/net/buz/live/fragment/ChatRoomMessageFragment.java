/*
 * Chat part of the live room: init binds it to a chat room and builds a ChatRoomMsgListPanel over
 * the inflated view, and typed text is sent into that room through the NIM chat-room service. The
 * extra delegate is held here so it reaches the panel whether it is set before or after init.
 */
package com.evtavel.net.buz.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;

/**
 * 直播间的聊天(互动)：进入聊天室后由直播间 init，显示消息列表并发送文本消息。
 */
public class ChatRoomMessageFragment extends Fragment {

    private View rootView;
    private String roomId;
    private ChatRoomMsgListPanel messageListPanel;
    private ChatRoomMsgListPanel.ExtraDelegate extraDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_chat_room_message_fragment, container, false);
        return rootView;
    }

    /**
     * @param roomId 聊天室 id，消息在这个聊天室收发
     * @param liveId 直播 id
     * @param type   直播状态
     * @param screen 直播间横竖屏(1 竖屏，2 横屏)，消息行按它着色
     */
    public void init(String roomId, String liveId, int type, int screen) {
        this.roomId = roomId;
        // Saved as a string for the message rows to read; LiveRoomActivity passes 1 for portrait.
        LocalValue.saveSingleString(CommenStaticData.LIVE_SCREEN, screen + "");
        // 重新进入聊天室时换一个新的列表
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        // rootView comes from onCreateView, so init must be called after the view has been
        // created.
        messageListPanel = new ChatRoomMsgListPanel(getActivity(), rootView, roomId);
        messageListPanel.setExtraDelegate(extraDelegate);
    }

    public void setMsgExtraDelegate(ChatRoomMsgListPanel.ExtraDelegate delegate) {
        this.extraDelegate = delegate;
        if (messageListPanel != null) {
            messageListPanel.setExtraDelegate(delegate);
        }
    }

    /**
     * Needs init first, for roomId and the panel. The message joins the list only after the
     * service reports success, through onMsgSend; a failure shows a toast with the code.
     */
    public void onTextMessageSendButtonPressed(String text) {
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                messageListPanel.onMsgSend(message);
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.show("消息发送失败：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.show("消息发送失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }
}
