/*
 * Response envelope for an auction house detail: an int code and one DataBean holding the listing,
 * both behind plain getters and setters. DataBean keeps every listing value as private text or as
 * lists. Its accessor pairs store and return references directly, with no copying or checks.
 * Nested ServerBean entries describe the service blocks that go with the listing. Neither class
 * implements Serializable.
 */
package com.evtavel.net.buz.entity.house;

import java.util.ArrayList;
import java.util.List;

public class AuctionHouseDetailsEntity {

    /**
     * code is a primitive int, so a response without it reads 0 rather than null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Prices, dates and flags are all stored as Strings exactly as received, so nothing here is
     * validated or converted. For example, whetherAuction is text even though the sample shows
     * true, and acreage keeps its unit suffix.
     */
    public static class DataBean {
        /**
         * acreage : 12.02平方米
         * auctionDate : 2018-10-27 13:00::00
         * auctionEndDate : 2018-10-29 13:00::00
         * biddingAnnouncement : XXXXXXXXXX
         * biddingDescripe : XXXXXXXXXXXXX
         * cityArea : 花都区-梯云岗-A区
         * consultMobile : 020-12345678
         * deadLineDate : 2018-10-26 18:00::00
         * disposalUnit : 广州市中级人民法院
         * ensurePrice : 2550000.00
         * evaluatePrice : 5000000.00
         * houseType : 3房2厅1卫1厨
         * id : 152
         * name : 星河湾
         * openingBid : 4500000.00
         * previewDate : 2018-10-16 10:00
         * priorityBuy : 请立即申请，实现共赢
         * server : [{"title":null,"content":["看房买房","购物，计划打算多样化。"]},{"title":"消费者信任","content":["看房买房","购物，计划打算多样化。"]}]
         * state : 1
         * transactionPrice : 3500000.00
         * whetherAuction : true
         */

        private String acreage;
        private String auctionDate;
        private String auctionEndDate;
        private String biddingAnnouncement;
        private String biddingDescripe;
        private String cityArea;
        private String consultMobile;
        private String deadLineDate;
        private String disposalUnit;
        private String ensurePrice;
        private String evaluatePrice;
        private String houseType;
        private String id;
        private String name;
        private String openingBid;
        private String previewDate;
        private String priorityBuy;
        private String state;
        private String transactionPrice;
        private String whetherAuction;
        /**
         * mobile400 and mobile400Play share one declaration but are separate lists with their own
         * accessors; either can be null while the other is set.
         */
        private ArrayList<String> mobile400, mobile400Play;
        private ArrayList<String> sImg;
        /**
         * sImg and yImg each have two accessor pairs, getsImg/setsImg and getSImg/setSImg for sImg
         * and likewise for yImg, and both pairs read and write the same field.
         */
        private ArrayList<String> yImg;
        private List<ServerBean> server;
        private String city;
        private String whetherPurchase;
        private String whetherLoan;
        private String uid;
        private String detailUrl;
        private String shareUrl;
        /**
         * As a primitive int, isSubscribe reads 0 when unset, which is the same value the field
         * comment gives for not booked.
         */
        private int isSubscribe;//0 未预约

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * Returns the stored list itself, so adding to it changes this DataBean; getSImg returns
         * the very same list.
         */
        public ArrayList<String> getsImg() {
            return sImg;
        }

        /**
         * Stores the caller's list by reference; a later setSImg call replaces it, since both
         * setters write sImg.
         */
        public void setsImg(ArrayList<String> sImg) {
            this.sImg = sImg;
        }

        public ArrayList<String> getyImg() {
            return yImg;
        }

        public void setyImg(ArrayList<String> yImg) {
            this.yImg = yImg;
        }

        public ArrayList<String> getMobile400Play() {
            return mobile400Play;
        }

        public void setMobile400Play(ArrayList<String> mobile400Play) {
            this.mobile400Play = mobile400Play;
        }

        /**
         * Returns null until setMobile400 runs, so check before iterating or taking the first
         * number.
         */
        public ArrayList<String> getMobile400() {
            return mobile400;
        }

        public void setMobile400(ArrayList<String> mobile400) {
            this.mobile400 = mobile400;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Date-time values are plain text, neither parsed nor checked here; code that compares
         * auctionDate with auctionEndDate or deadLineDate must parse them first.
         */
        public String getAuctionDate() {
            return auctionDate;
        }

        public void setAuctionDate(String auctionDate) {
            this.auctionDate = auctionDate;
        }

        public String getDeadLineDate() {
            return deadLineDate;
        }

        public void setDeadLineDate(String deadLineDate) {
            this.deadLineDate = deadLineDate;
        }

        /**
         * Amounts are text too, so compare them only after parsing, for instance with BigDecimal.
         * As strings, "900.00" sorts after "4500000.00" because '9' is greater than '4', while the
         * parsed values order correctly.
         */
        public String getOpeningBid() {
            return openingBid;
        }

        public void setOpeningBid(String openingBid) {
            this.openingBid = openingBid;
        }

        public String getEnsurePrice() {
            return ensurePrice;
        }

        public void setEnsurePrice(String ensurePrice) {
            this.ensurePrice = ensurePrice;
        }

        public String getEvaluatePrice() {
            return evaluatePrice;
        }

        public void setEvaluatePrice(String evaluatePrice) {
            this.evaluatePrice = evaluatePrice;
        }

        public String getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(String transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public String getPreviewDate() {
            return previewDate;
        }

        public void setPreviewDate(String previewDate) {
            this.previewDate = previewDate;
        }

        public String getAuctionEndDate() {
            return auctionEndDate;
        }

        public void setAuctionEndDate(String auctionEndDate) {
            this.auctionEndDate = auctionEndDate;
        }

        public String getConsultMobile() {
            return consultMobile;
        }

        public void setConsultMobile(String consultMobile) {
            this.consultMobile = consultMobile;
        }

        public String getPriorityBuy() {
            return priorityBuy;
        }

        public void setPriorityBuy(String priorityBuy) {
            this.priorityBuy = priorityBuy;
        }

        public String getWhetherPurchase() {
            return whetherPurchase;
        }

        public void setWhetherPurchase(String whetherPurchase) {
            this.whetherPurchase = whetherPurchase;
        }

        public String getWhetherLoan() {
            return whetherLoan;
        }

        public void setWhetherLoan(String whetherLoan) {
            this.whetherLoan = whetherLoan;
        }

        public String getDisposalUnit() {
            return disposalUnit;
        }

        public void setDisposalUnit(String disposalUnit) {
            this.disposalUnit = disposalUnit;
        }

        public String getBiddingAnnouncement() {
            return biddingAnnouncement;
        }

        public void setBiddingAnnouncement(String biddingAnnouncement) {
            this.biddingAnnouncement = biddingAnnouncement;
        }

        public String getBiddingDescripe() {
            return biddingDescripe;
        }

        public void setBiddingDescripe(String biddingDescripe) {
            this.biddingDescripe = biddingDescripe;
        }

        /**
         * state is text as well; compare it with equals against strings such as "1", not with ==
         * against a number.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * whetherAuction is a String. Testing it with "true".equals(...) or Boolean.parseBoolean
         * gives false for null instead of throwing, while calling equals on the field itself
         * throws when it is null.
         */
        public String getWhetherAuction() {
            return whetherAuction;
        }

        public void setWhetherAuction(String whetherAuction) {
            this.whetherAuction = whetherAuction;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityArea() {
            return cityArea;
        }

        public void setCityArea(String cityArea) {
            this.cityArea = cityArea;
        }

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        /**
         * Callers get 0 both for an explicit 0 and for an absent value, so the two cannot be told
         * apart.
         */
        public int getIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(int isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        /**
         * Second accessor for sImg, returning the same list as getsImg.
         */
        public ArrayList<String> getSImg() {
            return sImg;
        }

        public void setSImg(ArrayList<String> sImg) {
            this.sImg = sImg;
        }

        public ArrayList<String> getYImg() {
            return yImg;
        }

        public void setYImg(ArrayList<String> yImg) {
            this.yImg = yImg;
        }

        /**
         * Returns the held list of ServerBean blocks in stored order, or null when none was set.
         */
        public List<ServerBean> getServer() {
            return server;
        }

        public void setServer(List<ServerBean> server) {
            this.server = server;
        }

        //考拍详情：平台服务
        public static class ServerBean {
            /**
             * title : null
             * content : ["看房买房","购物，计划打算多样化。"]
             */

            private String title;
            /**
             * content holds the text lines of one block; title may be null, as in the first sample
             * entry, so display code should handle a missing heading.
             */
            private List<String> content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getContent() {
                return content;
            }

            public void setContent(List<String> content) {
                this.content = content;
            }
        }
    }
}
