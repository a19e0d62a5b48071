/*
 * Event carrying a circle's name, icon, sort, mid and background as plain strings. The full
 * constructor sets all five together, and the empty constructor leaves them null.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 操作发布或者编辑圈子会出现些Event
 */
public class FindCircleManageEvent {
    public String circleName;
    public String circleIcon ;
    public String circleSort ;
    public String circleMid;
    public String circleBg;

    public FindCircleManageEvent() {
        super();
    }

    /**
     * Parameter order matches the field order: name, icon, sort, mid, background.
     */
    public FindCircleManageEvent(String circleName, String circleIcon, String circleSort, String circleMid, String circleBg) {
        super();
        this.circleName = circleName;
        this.circleIcon = circleIcon;
        this.circleSort = circleSort;
        this.circleMid = circleMid;
        this.circleBg = circleBg;
    }
}
