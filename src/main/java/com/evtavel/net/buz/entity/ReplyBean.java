package com.evtavel.net.buz.entity;

/**
 * One user a comment replied to, as listed in MyComment.replyAccId.
 */
public class ReplyBean {
    /**
     * accId : 回复用户id
     * nick : 用户名
     */

    public String accId;
    public String nick;
    public String icon;
}
