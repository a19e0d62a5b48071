/*
 * Fieldless event; receivers can act only on its arrival.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 无需字段上的变量，需要字段的自己添加
 * mine 设置界面传递很
 */
public class MineUnreadEvent {

    public MineUnreadEvent() {
        super();
    }
}
