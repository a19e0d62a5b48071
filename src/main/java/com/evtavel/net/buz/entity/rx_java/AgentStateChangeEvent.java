/*
 * Event carrying one state string; the no-argument constructor leaves state null.
 */
package com.evtavel.net.buz.entity.rx_java;

public class AgentStateChangeEvent {
    public String state;

    public AgentStateChangeEvent() {
        super();
    }

    public AgentStateChangeEvent(String state) {
        super();
        this.state = state;
    }
}
