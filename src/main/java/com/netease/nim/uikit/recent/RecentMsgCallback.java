package com.netease.nim.uikit.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What the message tab's recent list asks its host to do.
 */
public interface RecentMsgCallback {
    /** the total of unread messages changed */
    void onUnreadCountChange(int count);

    /** a conversation row (also the strangers' row, whose contact id is the moshengren_key) */
    void onItemClick(RecentContact recent);

    /** the system messages row */
    void sysClick();

    /** the recommended groups entry */
    void teamClick();

    /** the recommended friends entry */
    void tuijinaClick();

    /** the nearby people entry */
    void nearbyClick();

    /** the comments and likes entry */
    void favoriteClick();

    /** the brokers' letters row */
    void communityClick();
}
