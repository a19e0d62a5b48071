/*
 * Flat data holder for one feed entry, with fields for many kinds of content: posts, circle and
 * topic entries, house and building listings, rentals, videos and live items. It has no methods.
 * Any field that is not filled stays null, 0 or false, except the two unit strings and
 * hasDiscount, which start as empty strings and 0. The nested ReplyAccId and Location are
 * non-static inner classes, so creating one directly needs an enclosing MeMainLog.
 */
package com.evtavel.net.buz.entity.mine;

import com.evtavel.net.buz.entity.PicsMatrix;
import com.evtavel.net.buz.entity.TableBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;

import java.util.List;

/**
 * 动态
 */
public class MeMainLog {

    /**
     * 动态类型
     */
    public String logType;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 图片url
     */
    public String img;
    /**
     * 经纪人获取经纪人名称 用户与楼盘获取楼盘名称
     */
    public String nick;
    public String icon;
    /**
     * 圈子内容或者楼盘信息
     */
    public String msg;
    /**
     * 圈子收到回复  或者回复他人 收到赞
     */
    public String logContent;
    /**
     * 评论 赞 回复
     */
    public String logAction;
    /**
     * 圈子 话题
     */
    public String parentType;
    /**
     * This is the id of the parent item of the kind named by parentType. parentName and parentIcon
     * describe that same parent.
     */
    public String parentId;
    public String parentName;
    public String parentIcon;
    /**
     * 作者id
     */
    public String accId;
    /**
     * 标签位置 不含圈子，随机
     */
    public String sort;
    /**
     * 动态数量
     */
    public String count;
    /**
     * 动态id
     */
    public String logId;
    /**
     * An int, kept apart from the string count field above.
     */
    public int momentCount;
    /**
     * 成员数量
     */
    public int memCount;
    /**
     * 圈子 阅读数量
     */
    public int viewCount;
    public String sortIcon;
    /**
     * 标题标签
     */
    public String firstTag;



    /**
     * 互动消息
     */
    public String nFirst;

    public String type;
    public String id;
    public String mid;

    public String mobile400;
    public String mobile400Play;
    public PicsMatrix picsMatrix;

    /**
     * Non-static inner class. The replyAccId field further down is a plain String, not this type.
     */
    public class ReplyAccId {
        public String accId;
        public String icon;
        public String nick;
    }

    /**
     * 话题ID
     */
    public String tag;
    public String url;

    /**
     * 是否有360
     */
    public boolean has360;
    /**
     * 是否有视频
     */
    public boolean hasVideo;
    /**
     * 是否有VR
     */
    public boolean hasVR;
    /**
     * 售卖状态
     */
    public String sellState;


    public String typeId;

    /**
     * Typed by HouseListEntity's nested ArticleList, the same type the house listing entity uses.
     */
    public HouseListEntity.ArticleList trendList;

    /**
     * houseType1 holds a single value, and houseType1Array is the matching list of
     * HouseListEntity.HouseType1Array entries.
     */
    public String houseType1;

    public List<HouseListEntity.HouseType1Array> houseType1Array;

    /**
     * Pairs with houseType2Array, which is a list of plain strings rather than objects.
     */
    public String houseType2;

    public List<String> houseType2Array;

    public String state;

    public String desc;

    public String houseRoom;

    public String community;

    public String duration;

    public String info;

    public String genderLimit;

    public String invite;

    /**
     * Gender as an int, separate from the string fields genderLimit and genders.
     */
    public int gender;
    /**
     * 0找，1招
     */
    public String person;
    /**
     * 顺途状态 最前面的类型
     * 1 合约 2 顺途 3 组队
     */
    public String momentType;

    /**
     * 时间
     */
    public String timeUpdate;
    public String timeCreate;

    /**
     * 名称
     */
    public String communityName;

    public String title;

    /**
     * 片区
     */
    public String cityAreaId;
    /**
     * Area names, held alongside the numeric-style cityAreaId above.
     */
    public String cityArea;
    public String businessArea;

    public String shareUrl;

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 图片列表
     */
    public List<String> pics;

    /**
     * 开始时间
     */
    public String startTime;


    /**
     * 起租价格
     */
    public String salePrice;

    /**
     * 图片
     */
    public String cover;


    /**
     * 备注
     */
    public String describe;
    /**
     * Kept alongside describe above; the two are independent strings.
     */
    public String description;

    /**
     * 地址
     */
    public String address;

    public String type2;
    public String trade;

    /**
     * The raw price and a display price are stored separately, and priceUnit below holds the unit.
     */
    public String price;
    public String showPrice;

    /**
     * The city as a string, separate from the cityId field further down.
     */
    public String city;

    /**
     * 电话
     */
    public String contactWay;

    public String likeNum;

    /**
     * 楼龄
     */
    public String generation;

    public String structure;

    public String lastMoment;
    public String cityId;

    /**
     * 电话
     */
    public String tel;
    /**
     * A string, separate from the int viewCount above.
     */
    public String viewNum;

    /**
     * 标签
     */
    public List<TableBean> relation;

    public String imgLabel;

    /**
     * Pairs with acreageUnit below.
     */
    public String acreage;
    public String genders;

    public String mobile;

    public String buildInfo;
    public String buildArea;

    public String houseType;

    public String intro;

    public String communityId;

    /**
     * Holds coordinates as doubles in the inner Location type; latitude and longitude further down
     * hold them again as strings.
     */
    public Location location;

    /**
     * A plain id string, not the ReplyAccId inner class declared above.
     */
    public String replyAccId;

    public String tags;

    public int liveType;

    public int status;
    /** 1 for a portrait video. */
    public int screen;

    public String faceTo;
    public String propertyYear ;
    public String propertyName;
    public int originalExist; // 是否存在原文（复制的时候）

    public String latitude;
    public String longitude;

    /**
     * An int count, kept separate from the pics list itself.
     */
    public int picsCount ;

    public String collectCount;
    public String fitment;
    public String floorHeight;
    /**
     * An int flag, alongside the string collectCount above.
     */
    public int isCollected;
    public String job;
    public List<String> label;
    public String name;
    public String news;
    public String playNum;
    public String roomId;
    public String roomStr;
    public String thumbnail;
    public String uId;
    public String unitInfo;
    public String videoEnd;
    public String videoImgUrl;
    public String videoStart;

    /**
     * These start as empty strings rather than null. Concatenating a value with them adds nothing
     * when no unit is set, whereas a null field would add the text null.
     */
    public String priceUnit = "";
    public String acreageUnit = "";
    public int hasDiscount = 0;

    /**
     * Non-static inner class, unlike Ups.LocationEntity, so constructing it directly needs an
     * enclosing MeMainLog instance.
     */
    public class Location {
        public double lat;
        public double lon;
    }

}
