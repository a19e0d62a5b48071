/*
 * Sends a custom message carrying a new GuessAttachment when this input-panel action is clicked,
 * passing it through the base action's sendMessage. A chat-room message is built when the
 * container's session is a chat room, and an ordinary custom message otherwise.
 */
package com.evtavel.net.buz.live.nim;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.live.nim.session.extension.GuessAttachment;

public class MessPhotoAction extends BaseAction {

    protected MessPhotoAction(int iconResId, int titleId) {
        // The icon and title are fixed resources passed to the base action.
        super(R.drawable.message_plus_guess_selector, R.string.input_panel_guess);
    }

    @Override
    public void onClick() {
        GuessAttachment attachment = new GuessAttachment();
        // 发送消息。参数：账号、消息体
        IMMessage guessmsg = null;
        // Checks the container for null first, so a missing container falls through to the
        // ordinary-message branch.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            guessmsg = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
        } else {
            // The attachment's description serves as the message's text content.
            guessmsg = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment.getValue().getDesc(), attachment);
        }
        sendMessage(guessmsg);
    }
}
