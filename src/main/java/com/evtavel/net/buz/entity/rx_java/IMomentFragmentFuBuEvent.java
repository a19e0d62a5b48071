/*
 * Fieldless event; its class alone signals that a daily moment was published.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 日常动态的发布Event
 */
public class IMomentFragmentFuBuEvent {
    public IMomentFragmentFuBuEvent(){super();}
}
