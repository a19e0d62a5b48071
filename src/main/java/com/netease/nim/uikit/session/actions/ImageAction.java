/*
 * Picture button of the chat "+" area: picks gallery images, several at once, and sends each one
 * as an image message to this chat.
 */
package com.netease.nim.uikit.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * Sends pictures picked from the gallery.
 */
public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(R.drawable.nim_action_picture, R.string.nim_input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        // One message per picked file, addressed with the container's account and session type,
        // using the file name as display name.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
