/*
 * Gson-mapped map search result. level and houseType1 describe the whole result, and each DataBean
 * is one point with coordinates, count, price and trend. Only DataBean is Serializable, so single
 * points can be put in extras but the full result cannot.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

/** 地图找房（house/map/search）：level 为地图缩放级别，data 为区域、商圈或小区的点 */
public class MapSearchEntity {
    /**
     * A string rather than a number, so any comparison with a zoom value needs parsing.
     */
    private String level;
    /**
     * Primitive, so a missing value reads as 0.
     */
    private int houseType1;
    private List<DataBean> data;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getHouseType1() {
        return houseType1;
    }

    public void setHouseType1(int houseType1) {
        this.houseType1 = houseType1;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Public fields. The six-argument constructor never sets these, so they are null on points
         * built in code.
         */
        public String address;
        public String area;
        public String img;
        public String tags;
        /** 房价涨跌：大于 0 涨，小于 0 跌 */
        public double increase;
        private String id;
        private String name;
        /**
         * A missing coordinate reads as 0.0, which is a valid position, so an absent value cannot
         * be detected.
         */
        private double lat;
        private double lon;
        /**
         * The count is text and is not parsed here.
         */
        private String count;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Declared because the constructor below would otherwise remove Java's implicit
         * no-argument constructor.
         */
        public DataBean() {
        }

        /**
         * Builds a point in code. address, area, img, tags and count are left null.
         */
        public DataBean(String id, String name, double lat, double lon, String price, double increase) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.price = price;
            this.increase = increase;
        }
    }
}
