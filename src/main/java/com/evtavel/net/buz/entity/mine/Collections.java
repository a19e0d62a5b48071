package com.evtavel.net.buz.entity.mine;

/**
 * 收藏
 */
public class Collections {

    /**
     * type is a String, so the category codes arrive as text such as "1", not as ints.
     */
    public String type;        // 收藏类别 1楼盘 2房源 3关注	4活动 5圈子 6话题	则使用如下参数

    // 楼盘房源参数
    public String parentId;    // 楼盘id	houseId 或者 nId 值不固定
    public String parentType;  // 楼盘系列	nFirst
    public String title;       // 楼盘名	name
    public String thumbnail;   // 楼盘图地址
    public String houseType;   // 楼盘户型id  nType
    public String timeUpdate;  // 更新时间
    /**
     * The three broker fields that follow are separate from the property fields above and stay
     * null when never set.
     */
    public String accId;       // 经纪人id
    public String nick;        // 经纪人名称
    public String icon;        // 经纪人头像

    /**
     * 3关注
     */
    public String mid;
}
