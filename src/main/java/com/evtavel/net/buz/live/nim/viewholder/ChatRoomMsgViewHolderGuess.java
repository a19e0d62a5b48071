/*
 * Shows a Guess message as its value's description followed by "!", reusing the chat room text
 * holder; the attachment must be a GuessAttachment for the cast.
 */
package com.evtavel.net.buz.live.nim.viewholder;

import com.evtavel.net.buz.live.nim.session.extension.GuessAttachment;

/**
 * 猜拳
 */

public class ChatRoomMsgViewHolderGuess extends ChatRoomViewHolderText {

    @Override
    protected String getDisplayText() {
        GuessAttachment attachment = (GuessAttachment) message.getAttachment();
        return attachment.getValue().getDesc() + "!";
    }
}
