package com.evtavel.net.buz;

/**
 * 回放聊天记录的一行：发言人昵称和内容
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
