package com.evtavel.net.buz.entity.rx_java;

/**
 * 修改、圈子和话题的本人的一些信息
 */
public class FindCircleAndTopicChangeOwerEvent {

    /**
     * Carries no data. Only the arrival of the event matters.
     */
    public FindCircleAndTopicChangeOwerEvent() {
        super();
    }
}
