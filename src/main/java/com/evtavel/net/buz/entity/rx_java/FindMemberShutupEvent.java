/*
 * Event naming one member by accId and the action taken on them as a type code. The empty
 * constructor leaves type 0, which already means mute.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 禁言或者删除成员之类的Event的操作
 */
public class FindMemberShutupEvent {

    /**
     * 0表示禁言 1表示禁言解除 2表示删除成员
     */
    public int type;

    /**
     * 成员的accId
     */
    public String accId;

    public FindMemberShutupEvent() {
        super();
    }

    //-------------------------------------以下是根据构造函数赋值--------------------------------------------
    public FindMemberShutupEvent(int type, String accId) {
        super();
        this.type = type;
        this.accId = accId;
    }
}
