/*
 * Event recording which button triggered it, which join, exit or follow action happened, and the
 * id of the circle or topic.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 加入/退出圈子和话题的event
 */
public class FindAddAndExitCircleOrTopicEvent {
    /**
     * 1代表是点击发送按钮 2代表点击左右返回按钮
     */
    public int type;
    /**
     * 1代表是加入 2代表退出
     * 3代表关注话题 4代表取消关注话题
     */
    public int mold;
    /**
     * 圈子话题的id
     */
    public String id;
    public FindAddAndExitCircleOrTopicEvent() {
        super();
    }
    /**
     * Arguments run type, mold, id: the button code first, then the action code.
     */
    public FindAddAndExitCircleOrTopicEvent(int type, int mold, String id) {
        super();
        this.mold = mold;
        this.id = id;
        this.type = type;
    }
}
