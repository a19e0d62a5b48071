/*
 * Gson-mapped list of the listings shown for one community on the map. Every value, prices
 * included, stays a server-formatted string and is never parsed here.
 */
package com.evtavel.net.buz.entity.house;

import java.util.List;

/** 地图上一个小区的在售房源 */
public class HouseMapDetailsEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One listing. Every field is null when its key is absent.
     */
    public static class DataBean {
        private String img;
        /**
         * The room layout as display text, not a count.
         */
        private String roomStr;
        /**
         * Area as a string, so any comparison or sorting needs parsing first.
         */
        private String acreage;
        private String faceTo;
        /** 总价 */
        private String salePrice;
        /** 单价 */
        private String price;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRoomStr() {
            return roomStr;
        }

        public void setRoomStr(String roomStr) {
            this.roomStr = roomStr;
        }

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public String getFaceTo() {
            return faceTo;
        }

        public void setFaceTo(String faceTo) {
            this.faceTo = faceTo;
        }

        /**
         * salePrice and price are separate strings, and nothing here checks or works out one from
         * the other.
         */
        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
