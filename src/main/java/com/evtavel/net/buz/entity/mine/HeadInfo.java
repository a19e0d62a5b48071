package com.evtavel.net.buz.entity.mine;

/**
 * 头像信息
 */
public class HeadInfo {

    /**
     * 性别男:1,女:2
     */
    public String gender;

    /**
     * 是否经纪人,经纪人:1,普通用户:2,待审核:3
     */
    public int isBroker;

    /**
     * 是否已收藏1是 -1否
     */
    public int isCollect;

    /** 昵称 */
    public String nick;

    /** 粉丝数(非好友) */
    public int fans;

    /** 好友数 */
    public int groupCount;
    /**
     * gender is text ("1" or "2") while isBroker and isCollect are ints, so each needs its own
     * kind of comparison.
     */
    public String accId;
    public String city;

    /** 用户头像 */
    public String icon;

    /** 是否好友 */
    public int isFriend;

    /** 拉黑状态 */
    public int blocked;
    /**
     * Separate from isCollect, which uses 1 and -1. This int has no stated codes and defaults to 0
     * when never set.
     */
    public int collect;

    /** 个人简介 */
    public String intro;

    /** 经纪人 */
    public String num;
    public String mobile;
    public String company;

    /** 从业年限 */
    public String workingAge;

    /**
     * 服务区域
     */
    public String serviceArea;
    public String alias;
    public String bg;

    /** 名片 */
    public String businessCard;

    /** 营业执照 */
    public String businessLicense;

    /**
     * 职业证书
     */
    public String brokerCard;
    /**
     * 学生:1, 毕业生:2, 工作:3, 其他:4
     */
    public String student;

    /** 主擅楼盘 */
    public String oneHome;

    /** 主擅城市 */
    public String oneCity;

    /** 主擅业务 */
    public String oneJob;

    /** 十年-N年  只有认证好友才能看到 */
    public String year;
}
