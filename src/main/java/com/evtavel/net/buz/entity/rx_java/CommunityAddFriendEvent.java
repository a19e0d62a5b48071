/*
 * Event carrying a single accId string; the empty constructor leaves it null.
 */
package com.evtavel.net.buz.entity.rx_java;

public class CommunityAddFriendEvent {

    public String accId;

    public CommunityAddFriendEvent() {
        super();
    }

    public CommunityAddFriendEvent(String accId) {
        super();
        this.accId = accId;
    }
}
