/*
 * Event carrying one int type for a like or unlike; the empty constructor leaves it 0.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 点赞和取消点赞
 *
 */
public class IMomentDetailAttationEvent {

    public int type;

    public IMomentDetailAttationEvent() {
        super();
    }

    public IMomentDetailAttationEvent(int type) {
        super();
        this.type = type;
    }
}
