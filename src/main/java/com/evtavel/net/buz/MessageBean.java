/*
 * Plain data holder with getters and setters for two string fields, opnice and msg; neither is
 * checked, so either may be null.
 */
package com.evtavel.net.buz;

/**
 * 直播回放中的一条聊天消息：发送者昵称和内容
 */
public class MessageBean {

    private String opnice;
    private String msg;

    public String getOpnice() {
        return opnice;
    }

    public void setOpnice(String opnice) {
        this.opnice = opnice;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
