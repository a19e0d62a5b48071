/*
 * Event carrying an item id and an int type whose field note marks second-hand houses. They
 * default to null and 0.
 */
package com.evtavel.net.buz.entity.rx_java;

public class HousePriceEvalueEvent {

    /**
     * 是否是二手房
     */
    public int type;

    public String id;

    public HousePriceEvalueEvent() {
        super();
    }

    public HousePriceEvalueEvent(int type, String id) {
        super();
        this.type = type;
        this.id = id;
    }
}
