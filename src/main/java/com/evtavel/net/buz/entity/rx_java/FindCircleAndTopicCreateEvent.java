package com.evtavel.net.buz.entity.rx_java;

/**
 * 创建圈子和话题
 */
public class FindCircleAndTopicCreateEvent {
    /**
     * Carries no data. Only the arrival of the event matters.
     */
    public FindCircleAndTopicCreateEvent() {super();}
}
