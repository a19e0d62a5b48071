/*
 * Event carrying one houseId string; it is null with the empty constructor.
 */
package com.evtavel.net.buz.entity.rx_java;

public class HouseDelteEvent {

    public String houseId;

    public HouseDelteEvent() {
        super();
    }

    public HouseDelteEvent(String houseId) {
        super();
        this.houseId = houseId;
    }
}
