/*
 * Fieldless event; its class alone identifies the friend-invite signal.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 邀请好友的Event
 */
public class InviteFriendEvent {

    public InviteFriendEvent() {
        super();
    }
}
