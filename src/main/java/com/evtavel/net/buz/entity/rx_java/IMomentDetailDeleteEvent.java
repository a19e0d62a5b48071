/*
 * Event carrying the mid of a moment; it is null with the empty constructor.
 */
package com.evtavel.net.buz.entity.rx_java;

public class IMomentDetailDeleteEvent {

    public String mid;

    public IMomentDetailDeleteEvent() {
        super();
    }

    public IMomentDetailDeleteEvent(String mid) {
        super();
        this.mid = mid;
    }
}
