/*
 * Sends a picked image as a burn-after-reading custom message. onPicked wraps the file's path and
 * size in a SnapChatAttachment and builds the message with history, roaming and self-sync turned
 * off. It then passes the message through two ChatP2PTool steps before sending it.
 */
package com.netease.nim.uikit.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 阅后即焚的Action
 */
public class SnapChatAction extends PickImageAction {

    private String communityId, subGroup;

    public SnapChatAction() {
        super(R.drawable.message_plus_snapchat_selector, R.string.input_panel_snapchat, false);
    }

    /**
     * Both values are read only in onPicked; the no-arg constructor leaves them null.
     */
    public SnapChatAction(String subGroup, String communityId) {
        this();
        this.subGroup = subGroup;
        this.communityId = communityId;
    }

    @Override
    protected void onPicked(File file) {
        SnapChatAttachment attachment = new SnapChatAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());

        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false; // 该消息不存离线，不存漫游。
        config.enableRoaming = false;
        config.enableSelfSync = false;

        // The inner call applies subGroup first, and its result then gets communityId.
        IMMessage message = ChatP2PTool.setHousesCustomerService(ChatP2PTool.setFriendMessage(MessageBuilder.createCustomMessage(
                getAccount(),
                getSessionType(),
                "阅后即焚消息",
                attachment,
                config
        ),subGroup),communityId);
        sendMessage(message);
    }
}
