package com.netease.nim.uikit.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What a grouped conversation list (strangers or brokers) asks its host to do.
 */
public interface RecentFenZuCallback {
    /** the group has no conversation (left) */
    void hadEmity();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);
}
