/*
 * Event carrying one faccId string; it is null when built with the empty constructor.
 */
package com.evtavel.net.buz.entity.rx_java;

public class NewFriendOKEvent {

    public String faccId;

    public NewFriendOKEvent() {
        super();
    }

    public NewFriendOKEvent(String faccId) {
        super();
        this.faccId = faccId;
    }
}
