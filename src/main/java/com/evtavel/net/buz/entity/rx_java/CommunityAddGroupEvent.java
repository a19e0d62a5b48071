/*
 * Event carrying one int type code, which stays 0 with the empty constructor.
 */
package com.evtavel.net.buz.entity.rx_java;

public class CommunityAddGroupEvent {

    public int type;

    public CommunityAddGroupEvent() {
    super();
}
    public CommunityAddGroupEvent(int type) {
        super();
        this.type = type;
}
}
