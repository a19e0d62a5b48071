/*
 * Pairs a display name with a piece of content.
 */
package com.evtavel.net.buz.entity.live;

/**
 * 上墙 实体
 *
 */
public class LiveShowBean {

    public String name;
    public String content;
}
