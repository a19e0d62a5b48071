/*
 * Event with one int type code; the no-argument constructor leaves it at 0.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 圈子一些操作用到的Event
 */
public class CommunityAgenEvent {
    public int type;
    public CommunityAgenEvent() {
        super();
    }
    public CommunityAgenEvent(int type) {
        super();
        this.type = type;
    }
}
