/*
 * Holds one live video's playback, schedule, counts and reminder data, plus its creator as a
 * UserBean and a linked community as a DataBean.
 */
package com.evtavel.net.buz.entity.live;

/**
 * 直播详情 实体
 *
 */
public class LiveVideoDetail {

    public String shareUrl;
    public String id;
    public String desc;
    public String title;//标题
    public String address;//地址
    public String cover;//封面
    public String tag;
    /**
     * Times and counts such as videoStart, liveStart, likeNum and playNum are strings, so ordering
     * or arithmetic needs parsing and a null check first.
     */
    public String videoStart;//视频开始时间
    public String videoEnd;//视频结束时间
    public String accId;//创建者id
    public String url;//播放地址
    public String vId;
    public String playNum;
    public String roomId;//房间ID
    public UserBean user;

    public String videoStartTime;//开始时间

    public String liveStart;//直播开始时间

    public String likeNum;//点赞数
    public String count;//直播间人数

    public String isFriend;

    public String duration;

    public String communityId;

    public String community;

    public String developerName;

    /**
     * houseType1 is an int here, while DataBean and the house entities keep houseType1 as a
     * string.
     */
    public int houseType1;
    public String houseType;
    public String acreage;

    public String isShowPhoneInRoom;

    public String isRemind;
    public String remindCount;

    public DataBean communityDetail;

    /**
     * UserBean and DataBean are non-static inner classes, so each instance needs and keeps a
     * reference to an enclosing LiveVideoDetail.
     */
    public class UserBean{
        public String nick;
        public String photo;
        public String accid;
        public String icon;
        public String mobile;

    }

    public class DataBean{
        public int id;
        public String img;
        public String name;
        public String cityArea;
        public String businessArea;
        public String address;
        public String price;
        public String tags;
        public int cityId;//城市id
        public int cityAreaId;
        public String type; // 类型
        public String houseType; // 房型
        public String sellState; // 出售状态
        public String houseType1;
        public String houseType2;
    }
}
