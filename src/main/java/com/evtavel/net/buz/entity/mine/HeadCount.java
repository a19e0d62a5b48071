/*
 * Holds one statistic as a type code, a count, a display name and a boolean flag. The empty
 * constructor leaves the defaults of null, 0 and false.
 */
package com.evtavel.net.buz.entity.mine;

/**
 * 买家数据统计
 */
public class HeadCount {
    /**
     * 1.关注的好友	2.收藏的房源	3.收藏的圈子	4.收藏的楼盘
     */
    public String type;

    /**
     * 数量
     */
    public int count;

    /**
     * 显示关注的好友,收藏的房源...
     */
    public String name;

    /**
     * 圈子cons
     */
    public boolean is;

    public HeadCount() {}

    /**
     * The arguments run type, count, flag, name, so the flag comes before the name, unlike the
     * field order.
     */
    public HeadCount(String type, int count, boolean is, String name) {
        this.type = type;
        this.count = count;
        this.name = name;
        this.is = is;
    }
}
