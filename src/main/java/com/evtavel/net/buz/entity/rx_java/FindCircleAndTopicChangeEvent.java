/*
 * Event for refreshing a circle or topic entry. Each constructor sets type itself, so callers pick
 * the kind by picking a constructor. The empty constructor leaves type 0, which matches neither
 * kind.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 刷新圈子话题的信息
 */
public class FindCircleAndTopicChangeEvent {
    public int type;//1是圈子 2是话题
    public String id;
    public int momentCount;//话题要显示的数量
    public int memCount;//圈子要显示的好友数
    /**
     * 当成是浏览量
     */
    public int viewCount;
    /**
     * 最新动态
     */
    public String lastMomentContent;


    public FindCircleAndTopicChangeEvent() {
        super();
    }
    /**
     * 话题自己需要刷新的
     */
    public FindCircleAndTopicChangeEvent(String id, String lastMomentContent) {
        super();
        // Topic form: type 2 with id and lastMomentContent only, while momentCount, memCount and
        // viewCount stay 0.
        this.type = 2;
        this.id = id;
        this.lastMomentContent = lastMomentContent;
    }

    /**
     * 圈子需要刷新的
     */
    public FindCircleAndTopicChangeEvent(String id, int momentCount, int memCount, int viewCount) {
        super();
        // Circle form: type 1 with the three counts, while lastMomentContent stays null.
        this.type = 1;
        this.id = id;
        this.momentCount = momentCount;
        this.memCount = memCount;
        this.viewCount = viewCount;
    }
}
