/*
 * Public string fields for one friend activity entry: the actor, the parent item, the log id, the
 * creation time and the message.
 */
package com.evtavel.net.buz.entity.mine;

/**
 * 个人主页-好友动态
 */
public class FriendActive {

    public String logType;
    public String nick;
    public String icon;
    public String parentId;
    public String parentType;
    public String accId;
    public String logId;
    public String timeCreate;
    public String msg;
}
