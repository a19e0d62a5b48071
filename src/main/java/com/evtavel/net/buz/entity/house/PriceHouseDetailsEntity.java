/*
 * Holds a status code and one DataBean with a community's attributes, three image lists and a list
 * of HouseBean entries. DataBean.salePrice is a ZheXianEntity while HouseBean.salePrice is a plain
 * string, so the two same-named fields have different types.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceHouseDetailsEntity implements Serializable {

    public int code;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String community;
        public String address;
        public String city;
        public String cityArea;
        public String areaBusiness;
        public String structure;
        public double latitude;
        public double longitude;
        public String volume;
        public String greenRate;
        public String priceSaleAvg3;
        public String propertyFee;
        public String parkingInfo;
        public String propertyName;
        public String developerName;
        public String buildYear;
        public String communityId;
        public String statusSaleIncre;
        public String statusSalePrice;
        public String shareUrl;
        public ZheXianEntity salePrice;

        public ArrayList<String> sImg;//户型
        public ArrayList<String> yImg;//效果图
        public ArrayList<String> xImg;//小区
        public String houseType;
        /**
         * saleCount is an int kept apart from house, so nothing here makes it match house.size().
         */
        public int saleCount;
        public List<HouseBean> house;

        /**
         * Non-static inner class of DataBean, so each HouseBean holds a hidden reference to its
         * DataBean and is created as data.new HouseBean(). Serializing it also writes that
         * DataBean.
         */
        public class HouseBean implements Serializable {

            public String acreage;
            public String faceTo;
            public String id;
            public String img;
            public String parentId;
            public String price;
            public String roomStr;
            public String title;
            public String type;
            public String salePrice;
            public String tags;
        }
    }
}
