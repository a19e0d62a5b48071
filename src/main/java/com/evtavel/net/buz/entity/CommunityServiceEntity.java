/*
 * Holds a response code and a list of service posts, each carrying author profile data, contact
 * details, price, location and parent references. Coordinates, cityId and price are kept as
 * strings, while gender and the isCollected and isFriend flags are ints.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class CommunityServiceEntity {

    public String code;
    public List<DataBean> data;

    public class DataBean {

        public String mid;
        public String icon;
        public String nick;
        public String contactWay;
        public String content;
        public int gender;
        public String thumbnail;
        public String city;
        public String momentType;
        public String cityId;
        public String job;
        public int isCollected;
        public String lat;
        public String address;
        public String price;
        public int isFriend;
        public String generation;
        public String timeUpdate;
        public String parentId;
        public String sort;
        public String lon;
        public String parentType;
        public String accId;
        public String mobile;
    }
}
