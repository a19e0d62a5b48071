/*
 * Event carrying one id string; it is null when the empty constructor is used.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 视频日志详情
 */
public class VideoYuGaoEvent {

    public String id;

    public VideoYuGaoEvent() {
        super();
    }

    public VideoYuGaoEvent(String id) {
        super();
        this.id = id;
    }
}
