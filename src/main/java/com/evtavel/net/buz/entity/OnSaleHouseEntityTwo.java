/*
 * Serves both as the envelope of a house listing response and as each item in it, because the data
 * list holds further objects of this same class. Alongside that list sit a total count, an ad
 * block, a community summary, customer and agent member lists, new-house category entries, a live
 * flag, an online service contact and video lists. Some fields are public and others private
 * behind getters and setters.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.HouseDefault;

import java.io.Serializable;
import java.util.List;

/**
 * 目的:处理 二手房-新房-租房-在线看房-租房-求租 总接口
 */

public class OnSaleHouseEntityTwo {

    public AdsBean ad;
    public int total;
    private CommunityInfo communityInfo;
    private List<CommunityMember> customer;
    private List<CommunityMember> agent;
    /**
     * Each element is another OnSaleHouseEntityTwo, so each may carry a data list of its own; the
     * field stays null until assigned.
     */
    private List<OnSaleHouseEntityTwo> data;
    /**新房条件 */
    public List<HouseListCategory> category;

    /**
     * A primitive boolean, so it reads false unless something sets it.
     */
    public boolean isShowLive;

    public LineServiceBean onlineService;

    /**
     * Borrows the video type nested inside HouseDefault.DataBean, so a change to that type changes
     * the element shape of this list.
     */
    public List<HouseDefault.DataBean.HouseVideo> videoList;

    public List<CircleDetailInfo> relatedVideo;

    public List<CommunityMember> getCustomer() {
        return customer;
    }

    public void setCustomer(List<CommunityMember> customer) {
        this.customer = customer;
    }

    public List<CommunityMember> getAgent() {
        return agent;
    }

    public void setAgent(List<CommunityMember> agent) {
        this.agent = agent;
    }

    public List<OnSaleHouseEntityTwo> getData() {
        return data;
    }

    public void setData(List<OnSaleHouseEntityTwo> data) {
        this.data = data;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing OnSaleHouseEntityTwo instance.
     * latitude and longitude are public text fields, while the other five fields go through
     * accessors.
     */
    public class CommunityInfo {
        private String address;
        private String communityId;
        private String houseCount;
        private String priceAvg;
        private String communityName; // 小区名称
        public String latitude; // 纬度
        public String longitude;  // 经度

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHouseCount() {
            return houseCount;
        }

        public void setHouseCount(String houseCount) {
            this.houseCount = houseCount;
        }

        public String getPriceAvg() {
            return priceAvg;
        }

        public void setPriceAvg(String priceAvg) {
            this.priceAvg = priceAvg;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }
    }


    /**
     * 在线客服
     */
    public static class LineServiceBean {

        public String name;
        public String photo;
        public String accId;

        @Override
        public String toString() {
            // Wraps each field in single quotes; a null field prints as the word null.
            return "LineServiceBean{" +
                    "name='" + name + '\'' +
                    ", photo='" + photo + '\'' +
                    ", accId='" + accId + '\'' +
                    '}';
        }
    }


    /**
     * Static and Serializable, so it needs no outer instance. A plain ads list sits beside the
     * numbered lists ads2 to ads17, all of one element type and each filled on its own.
     */
    public static class AdsBean implements Serializable {


        public List<HouseDefault.DataBean.AvdBean> ads;
        public List<HouseDefault.DataBean.AvdBean> ads13;
        public List<HouseDefault.DataBean.AvdBean> ads12;
        public List<HouseDefault.DataBean.AvdBean> ads11;
        public List<HouseDefault.DataBean.AvdBean> ads10;
        public List<HouseDefault.DataBean.AvdBean> ads9;
        public List<HouseDefault.DataBean.AvdBean> ads8;
        public List<HouseDefault.DataBean.AvdBean> ads7;
        public List<HouseDefault.DataBean.AvdBean> ads6;
        public List<HouseDefault.DataBean.AvdBean> ads5;
        public List<HouseDefault.DataBean.AvdBean> ads4;
        public List<HouseDefault.DataBean.AvdBean> ads3;
        public List<HouseDefault.DataBean.AvdBean> ads2;
        public List<HouseDefault.DataBean.AvdBean> ads14;
        public List<HouseDefault.DataBean.AvdBean> ads15;
        public List<HouseDefault.DataBean.AvdBean> ads16;
        public List<HouseDefault.DataBean.AvdBean> ads17;
    }

    /**
     * image is a boxed Integer, so it can be null where an int would read 0.
     */
    public static class HouseListCategory {
        public String tag;
        public String type;
        public String target;
        public String id;
        public Integer image;

    }
}
