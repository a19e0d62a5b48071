/*
 * Holds one message with sender name, text, action and two long time values.
 */
package com.evtavel.net.buz.entity.live;

/**
 * 直播消息实体
 *
 */
public class LiveMessageBean {

    public int id;
    public String name;
    public String message;
    public long nextMessageTime; // 下次执行消息显示的时间
    public long time;
    public String action;
}
