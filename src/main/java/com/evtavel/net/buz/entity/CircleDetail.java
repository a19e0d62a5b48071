/*
 * Public-field model of one circle's detail view: per-viewer flags such as membership, owner and
 * manager held as integers, the circle's own counts and text, a user's account fields, and lists
 * of visitors, moments and top posts. Several counts appear twice with different types, such as
 * commentsCount as a String and commentCount as an int, so callers must pick the field that
 * matches their source.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

/**
 * 圈子详细的实体
 */
public class CircleDetail {

    public List<TableBean> relation;
    /*-----------------------------速递信息------------------------------- */
    public int newApplyCount; // 新增加的申请数量
    public int isOwner; // 是否是圈主
    public int isManager; // 是否管理员
    public String generation;
    public int isInGroup; // 是否已加入该圈
    public int isIn;
    public String groupMsg; // 申请加入该圈子所需要填写的内容
    public String memState;
    public int newMomentCount; // 最近新增加的动态圈子
    public int newMemCount; //最近新增加的成员数目
    /*---------------------------------基本信息---------------------------------*/
    public String name;
    public String groupName; // 圈子名字
    public String groupIcon;  //圈子头像
    public String background; //圈子的背景图片
    /**
     * Kept as a String while memCount is an int, so numeric use needs parsing.
     */
    public String commentsCount; // 本圈子所有的的评论数量
    public String upsCount; //本圈子所有的评论的点赞数目
    public String tid;//当前圈子的ID
    public String momentsCount; // 本圈子动态数目
    public String intro; //介绍文字
    public int memCount; //成员数目
    public String timestamp;
    public String sort; //圈子的分类
    public int approveMode;
    public int publishMode;
    public int joinMode;
    public int isCollected;//本网友是否关注了本圈子
    public int mute; // 本圈子是否设置了消息免打扰
    public int commentCount; //本圈子动态的评论数目
    public int upCount; //本圈子动态的点赞数目
    public int momentCount;//动态圈子帖子总数目
    public int viewCount; //浏览数
    public int isCollectedOwner;
    public int timeCreate;
    public int timeUpdate;
    public String collectCount;

    /**-----------------------------解析用户信息------------------------------- */
    public String icon;
    public String cityId;
    public String city;
    public String nick; //网友信息
    public String gender;
    public String accId; //网友的唯一表示

    /*--------------------------------解析帖子动态-----------------------------------*/
    public List<CommunityMember> visitors; // 访客列表
    /**
     * Each moment is a CircleDetailInfo, which can be parceled to pass to another screen.
     */
    public List<CircleDetailInfo> moments;
    public List<CommunityTopMoment> top; //圈子的优质

    public String shareUrl;
    public String parentIcon;
}
