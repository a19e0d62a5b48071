/*
 * Collects a listing page's parts: member lists, the house list, a total, community info, an
 * online-service contact, videos, ad lists and categories. Four fields are private with get/set
 * pairs and the rest are public, so some are reached through accessors and some directly. The
 * accessors return and store references as they are. The outer class is not Serializable, although
 * AdsBean is.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommunityMember;

import java.io.Serializable;
import java.util.List;

public class OnSaleHouseEntity {

    private List<CommunityMember> customer;
    private List<CommunityMember> agent;
    private List<HouseListEntity> data;
    /**
     * total is an int set apart from data, so nothing here keeps it equal to the list's size.
     */
    public int total;
    private CommunityInfo communityInfo;
    public LineServiceBean onlineService;
    public List<CircleDetailInfo> relatedVideo;
    /**
     * Primitive boolean, so it reads false when unset.
     */
    public boolean isShowLive;
    public List<HouseDefault.DataBean.HouseVideo> videoList;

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

    public List<HouseListEntity> getData() {
        return data;
    }

    public void setData(List<HouseListEntity> data) {
        this.data = data;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public AdsBean ad;

    public List<HouseListCategory> category;

    /**
     * Holds seventeen ad lists, ads2 through ads17 plus a plain ads, all of HouseDefault's AvdBean
     * type, so nothing but the field name distinguishes them. It is static and Serializable even
     * though the enclosing class is not.
     */
    public static class AdsBean implements Serializable {
        public List<HouseDefault.DataBean.AvdBean> ads8;
        public List<HouseDefault.DataBean.AvdBean> ads2;
        public List<HouseDefault.DataBean.AvdBean> ads3;
        public List<HouseDefault.DataBean.AvdBean> ads4;
        public List<HouseDefault.DataBean.AvdBean> ads5;
        public List<HouseDefault.DataBean.AvdBean> ads6;
        public List<HouseDefault.DataBean.AvdBean> ads7;
        public List<HouseDefault.DataBean.AvdBean> ads9;

        public List<HouseDefault.DataBean.AvdBean> ads11;
        public List<HouseDefault.DataBean.AvdBean> ads12;
        public List<HouseDefault.DataBean.AvdBean> ads13;

        public List<HouseDefault.DataBean.AvdBean> ads15;


        public List<HouseDefault.DataBean.AvdBean> ads10;//小区房源下面,动态上面
        public List<HouseDefault.DataBean.AvdBean> ads14;//小区房源上面
        public List<HouseDefault.DataBean.AvdBean> ads16;//环线房源上面
        public List<HouseDefault.DataBean.AvdBean> ads17;//环线房源下面
        public List<HouseDefault.DataBean.AvdBean> ads;
    }

    /**
     * Static and not Serializable; all five values are strings, type included.
     */
    public static class HouseListCategory {

        public String tag;
        public String image;
        public String target;
        public String type;
        public String id;
    }

    /**
     * Static and not Serializable here, unlike the inner, Serializable LineServiceBean in
     * NewHouseDetailEntity.DataBean. The two share a name and fields but are separate types.
     */
    public static class LineServiceBean {
        public String name;
        public String photo;
        public String accId;

        @Override
        public String toString() {
            return "LineServiceBean{" +
                    "name='" + name + '\'' +
                    ", photo='" + photo + '\'' +
                    ", accId='" + accId + '\'' +
                    '}';
        }
    }

    /**
     * Non-static inner class, so an instance needs an enclosing OnSaleHouseEntity and is built as
     * entity.new CommunityInfo(). Five fields are private with get/set pairs, while latitude and
     * longitude are public strings that must be parsed before numeric use.
     */
    public class CommunityInfo {

        private String communityId;
        private String address;
        private String houseCount;
        private String priceAvg;
        private String communityName;

        public String latitude;
        public String longitude;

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
}
