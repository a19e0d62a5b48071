package com.evtavel.net.buz.entity;

/**
 *  圈子列表条目:
 *      圈子名字: name
 *      圈子头像: circleIcon
 *      时间冒泡: lastMoment
 *      成员状态: memState
 */
public class CircleBean {

    public String circleId;
    public String name;
    public String city;
    public String cityId;
    public String circleIcon;
    public String intro;
    public String lastMoment;
    /**
     * memState is an int here, while CircleDetail keeps memState as a String.
     */
    public int memState;
}
