package com.evtavel.net.buz.entity;

/**
 * Circle info plus post counters. The counters are primitive ints, so an unset count reads as 0,
 * not null. filterMode likewise starts at 0 until assigned, which the listed codes call "not
 * shown".
 */
public class MeCreateCircleAndTopicBean {

    /**
     * 圈子图标
     */
    public String icon;
    /**
     * 圈子名称
     */
    public String name;
    /**
     * 父级类型
     */
    public String parentType;
    /**
     * 圈子id
     */
    public String parentId;
    /**
     * 圈子简介
     */
    public String intro;
    /**
     * 圈子背景图
     */
    public String background;
    /**
     * 发表者
     */
    public String nFirst;
    /**
     * 发表者id
     */
    public String accId;
    /**
     * 帖子数量
     */
    public int momentCount;
    /**
     * 关注数量
     */
    public int memCount;
    /**
     * 圈子显示状态：0 不显示，1 精华，2 热门(默认值)，3 普通（不展示在栏目上），4 关注
     */
    public int filterMode;
    /**
     * 最后帖子id
     */
    public String lastMoment;
    /**
     * 最后帖子的时间
     */
    public String timeUpdate;

    /**
     * 新申请人
     */
    public int newApplyCount;
    /**
     * 新发表帖子数量
     */
    public int newMomentCount;
    /**
     * 帖子的浏览量
     */
    public int viewCount;
    /**
     * 帖子的赞
     */
    public int upCount;
    /**
     * 收藏量
     */
    public int collectCount;
    /**
     * 评论量
     */
    public int commentCount;
    /**
     * 是否加入
     */
    public int isIn;
    /**
     * 父级圈子图标
     */
    public String parentIcon;




}
