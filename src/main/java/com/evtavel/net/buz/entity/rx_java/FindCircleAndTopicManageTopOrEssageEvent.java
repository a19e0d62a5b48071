/*
 * Event for a top or essence change on the item identified by mid. The two constructors fill
 * different fields: one sets essenceType, the other sets the top holder's accId, nick, title and
 * picture count. Fields that are not passed stay null or 0.
 */
package com.evtavel.net.buz.entity.rx_java;

public class FindCircleAndTopicManageTopOrEssageEvent {
    /**
     * 1是置顶，2是精华
     */
    public int type;
    /**
     * 稿件Id
     */
    public String mid;
    /**
     * 1为精华，2为非精华
     */
    public int essenceType;
    public String topAccId;
    public String topNick;
    public String topTtitle;
    public int topPicCount;

    public FindCircleAndTopicManageTopOrEssageEvent() {
        super();
    }

    public FindCircleAndTopicManageTopOrEssageEvent(int type, String mid, int essenceType) {
        super();
        this.type = type;
        this.mid = mid;
        this.essenceType = essenceType;
    }

    /**
     * 置顶的更新
     */
    public FindCircleAndTopicManageTopOrEssageEvent(int type, String mid, String topAccId, String topNick, String topTtitle, int topPicCount) {
        // Top form: essenceType stays 0, which is neither of its documented values, 1 or 2.
        super();
        this.type = type;
        this.mid = mid;
        this.topAccId = topAccId;
        this.topNick = topNick;
        this.topTtitle = topTtitle;
        this.topPicCount = topPicCount;

    }
}
