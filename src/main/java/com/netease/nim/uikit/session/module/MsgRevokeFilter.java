package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Decides which of the user's own messages offer no "recall" in their long-press menu.
 */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
