/*
 * Holds one listing record in public fields with no accessors. Ids, names, prices, areas and
 * counts are mostly strings, a few are ints or booleans, and related data sits in nested lists and
 * objects. Three nested classes, ArticleList, HouseType1Array and HouseRoom, are plain
 * serializable holders of strings. The only behaviour is toString, which prints a short summary
 * rather than every field.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseListEntity implements Serializable {
    public String id;
    public String communityId;
    public String name;
    public String community;
    public String img;
    public String area;
    public String roomStr;
    public String roomType;
    public String price;
    public String priceUnit;
    public String houseType;
    public String houseType1;
    public String houseType2;
    public List<String> label;
    public List<String> imgArr;
    public String listImage;
    public String title;
    public String address;
    public String acreageUnit;
    public String totalPrice;
    public String acreage;
    public String phone;
    public String mobile;
    public String commpany;
    public String photo;
    public String userName;
    public String buildingType;
    public String faceTo;
    public String position;
    public String fitment; //精装修
    public String timeUpdate; //刷新时间
    public String describe;
    public String count; //所有房子数量，房子列表上的角标
    public String cityId;
    public String logType;
    public String shareUrl;
    public String icon;
    public String imgLabel; //图片类型 1 室内图 2 户型图 3 配套图
    public String bigcode400; //400电话
    public String rentState; //出租状态 1 可合租 2 已出租满 3 出租零
    /**
     * These two booleans sit alongside the String field houseOwnerType, and all three are stored
     * independently of one another.
     */
    public boolean houseOwnerType1;
    public boolean houseOwnerType2;


    public String parentType; //1(新房)，2二手房，3租房，4合作市场（供求），5黄页企业，6黄页个人
    public String parentId;//父类类型id,如新房则它是楼盘信息的id
    public String state;  //预留字段
    public String aliasName;  //房源的别名,如80后一
    public String cityArea; //区属
    public String cityAreaId;
    public String businessArea; //商圈
    public String houseFrom;
    public String developerName; //开发商名字
    public String houseOwnerType;
    public String created_at;
    public String sellState; //1在售-2售罄-3待售-4尾盘
    public String tags; //楼盘标签,如:公寓,loft-广场-公园-高端
    public String salePrice;//新房特价房标签
    public String showPrice; //显示价格
    public List<CommunityMember> kefu;
    public List<CommunityMember> customer;
    public List<CommunityMember> agent;
    public boolean isChoose; //是不是拿来选择的
    public boolean isTuiJianItem; //是不是推荐item
    public boolean isEmityItem; //是不是空部分item
    public boolean isAgent; //不是自己-是经纪人
    public boolean isPk; //是不是PK房源
    public boolean isFromHouseListSearch;
    /**
     * Initialised to -1 rather than Java's default 0, so a record whose source never sets it reads
     * as the first state in the comment, not as 0.
     */
    public int liveType = -1; //-1没开播 0预告 1直播中 2回放
    public boolean hasVideo; //是否有视频
    public String accId; //直播间id 用于判断是不是IM群主
    public boolean isAdSlot1;
    public boolean hasVR;
    public boolean has360; //是否有360
    public int type;
    public String firstTag;//标签
    public String hAddress;//楼盘地址
    public String priceInfo;//单价
    public int imgCount; //图片数量
    public int hasDiscount;//是否有优惠 1(有)，0(没有)
    /**
     * The only list initialised at construction: it starts as an empty ArrayList, so code may add
     * to it straight away, though a later assignment can still replace it with null. The other
     * lists start null.
     */
    public List<NewHouseDetailEntity.DataBean.CommunityRoom> communityRoom = new ArrayList<>();
    public List<NewHouseDetailEntity.DataBean.CommunityRoomArr> communityRoomArr;//新房详情报名页调接口
    public String support;  //标签
    public NewHouseDetailEntity.DataBean.ImgListBean imgList; //新房详情用来显示楼盘图片
    public NewHouseDetailEntity.DataBean.VideoListBean videoList; //新房详情视频列表
    public NewHouseDetailEntity.DataBean.Video360ListBean video360List; //新房详情360列表
    public NewHouseDetailEntity.DataBean.VRListBean vrList; //新房详情VR列表

    public VideoBean liveInfo; //直播间信息

    /**
     * Entries are key and value string pairs, unlike houseType2Array beside it, which is a list of
     * plain strings.
     */
    public List<HouseType1Array> houseType1Array; //二手房筛选的房型-户
    public List<String> houseType2Array; //二手房筛选详情-房源特点

    public List<HouseRoom> room;
    public ArticleList trendList;
    public List<HouseDefault.DataBean.AvdBean> adSlotList1;

    public static class ArticleList implements Serializable {
        public String id;
        public String title;
        public String source;
        public String timeCreate;
        public String thumbPic;
    }
    public static class HouseType1Array implements Serializable {

        public String key;
        public String value;
    }

    /**
     * Every field is a string, including the prices and the floor area, so numeric use needs
     * parsing first.
     */
    public static class HouseRoom implements Serializable {
        public String floorage;
        public String newPrice;
        public String price;
        public String roomId;
        public String roomStr;
        public String spread;
        public String state;
    }

    /**
     * Summarises only id, houseType1, houseType2, isChoose and isPk, quoting the strings. For id 7
     * with the other values unset it prints HouseListEntity{id='7', houseType1='null',
     * houseType2='null', isChoose=false, isPk=false}.
     */
    @Override
    public String toString() {
        return "HouseListEntity{" +
                "id='" + id + '\'' +
                ", houseType1='" + houseType1 + '\'' +
                ", houseType2='" + houseType2 + '\'' +
                ", isChoose=" + isChoose +
                ", isPk=" + isPk +
                '}';
    }
}
