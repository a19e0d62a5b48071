package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the parts of a chat screen ask the screen to do.
 */
public interface ModuleProxy {
    /**
     * Sends the message into this conversation and shows it in the list.
     */
    boolean sendMessage(IMMessage message);
}
