/*
 * Serializable response for a property news detail: a code, the news item in DataBean, a summary
 * of its community in CommunityBean and a share url. Both nested classes are static and
 * Serializable, so the whole response serializes together.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;

/**
 * 楼盘信息详情实体类
 */
public class CommunityNewsDetail implements Serializable {

    public int code;
    public DataBean data;
    public CommunityBean community;
    /**
     * shareUrl exists both here and inside DataBean; the two are separate fields, and nothing here
     * keeps them equal.
     */
    public String shareUrl;


    public static class DataBean implements Serializable {
        public String id;
        public String title;
        public String news;
        public String timeCreate;
        public String communityId;
        public String type;
        public String shareUrl;
    }

    public static class CommunityBean implements Serializable {

        /**
         * id is an int here while DataBean.communityId is a String, so matching the two needs a
         * conversion.
         */
        public int id;
        public String name;
        public String img;
        public String houseType;
        public String houseType1;
        public String houseType2;
        public String sellState;
        public String price;
        public String tags;
        public String address;
        public String cityArea;
        public String businessArea;
        public String videoImgUrl;

    }

}
