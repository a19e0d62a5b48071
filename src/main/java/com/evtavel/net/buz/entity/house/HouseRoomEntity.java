/*
 * Holds one room or unit record in public fields, along with a RoomCommunityData summary of its
 * parent community and nested image data. Almost every field is a string; cityId, cityAreaId and
 * isCollect are ints, and the coordinates are doubles. The only method is
 * LineServiceBean.toString.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.CommunityMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseRoomEntity implements Serializable {

    public String city;
    public int cityId;
    public int cityAreaId;
    public String faceToStr;
    public String price;
    public String floorage;
    public String name;
    public String id;
    public String houseType;
    public String houseType2;
    public String roomStr;
    public String feature;
    public String num;
    public String state;
    public int isCollect;//小于1没有被收藏 否则反之
    public String priceUnit;
    public String shareUrl;
    public List<String> buildingName;
    /**
     * Coordinates default to 0.0, so an unset position cannot be told apart from a real 0.0
     * reading by value alone.
     */
    public double longitude;
    public double latitude;
    public String communityId;
    public RoomCommunityData community; //用来显示楼盘公司简介里面的内容
    public String useArea; // 使用面积
    public NewHouseDetailEntity.DataBean.HouseDiscount community_discount; // 新房详情优惠列表
    public String teamBuyId; // 拼团ID
    public String buildArea ; // 建筑面积
    public String unitStructure ;// 单元结构
    public String floorHeight;// 层高
    public List<ImageData> image;
    /**
     * Declared as ArrayList rather than List, so only an ArrayList or a subclass can be assigned.
     */
    public ArrayList<NewHouseDetailEntity.DataBean.CommunityRoom> otherRoom;//其他户型

    public static class RoomCommunityData implements Serializable {
        public String address; //地址
        public String name; //楼盘名称
        public String houseType1; //户型
        public String price; //价格
        public String showPrice;
        public String id;
        public String img;
        public int isCollect;
        public List<String> houseType2Array; //标签
        public List<String> mobile400; //400字符串
        public List<String> mobile400Play; //400播放字符串数组
        public LineServiceBean onlineService; //微聊专员
        public String cityAgentExist; //不为空代表拥有城市经济人
        public List<CommunityMember> kefu; //专属顾问

        /**
         * Non-static inner class: each instance keeps a hidden reference to its RoomCommunityData
         * and can only be created through one. It implements Serializable.
         */
        public class LineServiceBean implements Serializable {
            public String name;
            public String photo;
            public String accId;
            /**
             * Quotes all three fields: name A with photo and accId unset gives
             * LineServiceBean{name='A', photo='null', accId='null'}.
             */
            @Override
            public String toString() {
                return "LineServiceBean{" +
                        "name='" + name + '\'' +
                        ", photo='" + photo + '\'' +
                        ", accId='" + accId + '\'' +
                        '}';
            }
        }
    }

    /**
     * Each image record carries the communityRoomId it belongs to, alongside its img and desc
     * strings.
     */
    public static class ImageData implements Serializable {
        public String communityRoomId;
        public String img;
        public String desc;
    }

}
