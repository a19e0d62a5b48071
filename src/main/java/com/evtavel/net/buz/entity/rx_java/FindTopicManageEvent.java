/*
 * Event carrying a topic's name, introduction, background and mid as strings. All of them are null
 * when the empty constructor is used.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 操作发布或者编辑话题会出现些Event
 */
public class FindTopicManageEvent {

    public String topicName;
    public String topicIntroduce;
    public String topicBg;
    public String topicMid;

    public FindTopicManageEvent() {
        super();
    }

    /**
     * Order: name, introduction, background, mid.
     */
    public FindTopicManageEvent(String topicName, String topicIntroduce, String topicBg, String topicMid) {
        super();
        this.topicName = topicName;
        this.topicIntroduce = topicIntroduce;
        this.topicBg = topicBg;
        this.topicMid = topicMid;
    }
}
