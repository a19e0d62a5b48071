package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Decides which messages offer no "forward" in their long-press menu.
 */
public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
