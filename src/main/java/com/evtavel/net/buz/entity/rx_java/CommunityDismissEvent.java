/*
 * Event reporting that the entry identified by tid was dismissed or that a member left. The
 * three-argument form also fills name, which holds the leaver's accId rather than a display name.
 * The two-argument form leaves name null.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 我的圈子中 解散或者解除好友关系后，需要更新DetailMainFragment界面
 *
 */
public class CommunityDismissEvent {
    /**
     * 0表示解散，1表示退出
     */
    public int type;

    /**
     * 类型的tid
     */
    public String tid;
    /**
     * 退出人的accId
     */
    public String name;

    public CommunityDismissEvent() {
        super();
    }

    public CommunityDismissEvent(int type, String tid) {
        super();
        this.type = type;
        this.tid = tid;
    }

    public CommunityDismissEvent(int type, String tid, String name) {
        super();
        this.type = type;
        this.tid = tid;
        this.name = name;
    }
}
