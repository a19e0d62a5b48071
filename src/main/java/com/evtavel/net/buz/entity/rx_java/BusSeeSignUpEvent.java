/*
 * Event holding a type code plus an id and a row count, where each is read only for one type.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 带看签约后，进行更新两个列表的数据
 *
 */
public class BusSeeSignUpEvent {

    /**
     * This leaves type at 0, which already means the invite update.
     */
    public BusSeeSignUpEvent() {
        super();
    }
    public BusSeeSignUpEvent(int type, String id, int num) {
        super();
        this.type = type;
        this.num = num;
        this.id = id;
    }
    /**
     * 为0.是 邀约的更新  为1.是的是代办的更新
     */
    public int type;

    /**
     * 仅仅在type为1的时候使用。更新的条数
     */
    public int num;
    /**
     * 仅仅在type为0的时候使用。
     */
    public String id;
}
