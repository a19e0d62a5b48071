/*
 * One user who liked a comment; fields can be set directly or through the three-argument
 * constructor.
 */
package com.evtavel.net.buz.entity;

public class MyCommentUpBean {
    /**
     * accId : 点赞的用户id
     * nick : 用户名
     */
    public String accId;
    public String nick;

    public String icon;

    public MyCommentUpBean(){

    }

    public MyCommentUpBean(String accId, String nick, String icon) {
        this.accId = accId;
        this.nick = nick;
        this.icon = icon;
    }
}
