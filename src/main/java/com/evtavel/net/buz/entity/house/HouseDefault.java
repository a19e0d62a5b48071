/*
 * Holds a bundle of home content: code plus a DataBean with advert lists, broker and visitor
 * lists, videos, news, sale, rent and community listings, and several flag and rate strings, all
 * as public fields. Nested types here are reused elsewhere; HouseDetailBean, for example, keeps
 * its visitor list as DataBean.VisitorsBean. Object lists stay null until assigned and ints
 * default to 0. LineServiceBean and TuiHouse, with its Community, are non-static inner classes, so
 * each instance is bound to an enclosing DataBean, and Java serialization writes that enclosing
 * object too.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.CircleDetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 系统默认位
 */
public class HouseDefault implements Serializable {

    public int code;
    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * advTop, advTop1, advTop2, advTop3 and advCenter all share AvdBean, so the same AvdBean
         * handling works on any of them; each list is null until assigned.
         */
        public List<AvdBean> advTop;
        public String houseTour;
        public List<AvdBean> advTop1;
        public List<AvdBean> advTop2;
        public List<AvdBean> advTop3;
        public List<AvdBean> advCenter;
        /**
         * nearBroker is typed as VisitorsBean, not NearBrokerBean, so its memState arrives as a
         * String.
         */
        public List<VisitorsBean> nearBroker;

        /**
         * Non-static, so constructing one needs an existing DataBean, as in dataBean.new
         * LineServiceBean(); it is the type of onlineService.
         */
        public class LineServiceBean implements Serializable {
            public String name;
            public String photo;
            public String accId;

            /**
             * Prints name, photo and accId, which are all the fields the class has.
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
        public List<HouseVideo> videoList;
        public List<CircleDetailInfo> houseNews;
        public List<HouseListEntity> sale;
        public List<HouseListEntity> rent;
        //没有行政区编码的小区推荐
        public List<HouseListEntity> community;
        public String nearName;
        public String cityCustomerExist;
        public int salesOffice;
        //下次预约间隔时间 秒
        public int autoResponseTime;
        public LineServiceBean onlineService;

        public String hasCircle;
        public String isInBroker;
        public String circleName;
        public String rateFund;
        public String rateBank;
        public String urlType;
        public String url;
        //推荐小区列表
        public List<TuiHouse> recommendCommunity;

        /**
         * Each TuiHouse names a group and holds its Community entries; because both levels are
         * inner classes, a Community can only be created through a TuiHouse instance, which itself
         * needs a DataBean.
         */
        public class TuiHouse implements Serializable {
            public String name;
            public String tagImg;
            public List<Community> data;

            public class Community implements Serializable {
                public String id;

                public String name;

                public String price;

                public String img;

                public String address;

                public String bigcode400;
                public String titleImage;
                /**
                 * hasVideo, hasVR and has360 are ints, so an absent value reads as 0, while video
                 * beside them is a String that stays null.
                 */
                public int hasVideo;
                public int hasVR;
                public int has360;
                public String video;
                public String area;
                public String accId;
                public String photo;
                public String type1;
                public String type2;
                public String title;
                public String businessArea;
                public String cityId;
                public String houseType;
            }

        }

        /**
         * Reuses the area type nested in HouseHeaderEntity, so this list carries exactly that
         * type's fields.
         */
        public List<HouseHeaderEntity.DataBean.AreaBean> area;

        //提示查看的经纪人
        public List<VisitorsBean> visitors;
        //访问量
        public int visitCount;

        //设计圈
        public List<DesignCircleBean> designCircle;

        public static class DesignCircleBean implements Serializable {

            public String icon;
            public String circleId;
        }

        /**
         * VisitorsBean keeps memState as a String while NearBrokerBean keeps it as an int, so the
         * two cannot be swapped without converting that field.
         */
        public static class VisitorsBean implements Serializable {

            public String accId;
            public String icon;
            public String memState;
            public String nick;
            public String timeUpdate;
            public int resId;
        }

        public static class NearBrokerBean implements Serializable {

            public String accId;
            public String icon;
            public String nick;
            public int memState;
        }

        public static class AvdBean implements Serializable {
            public String id;
            //跳转连接
            public String url;
            public String urlId;
            public String image;
            public String houseId;
            public String urlType;
            public String houseType;
            public String houseType1;
            public String houseType2;
            public String parentId;
            public String imgUrl;
            //广告类型
            public int type;
            //展示时长
            public int time;
            public String city;
            public String viewNum;
            public String img;
            public String clickNum;
            public String title;
            public String timeStart;
            public String timeFinish;
            public String size;
            public String name;
            public String phone;
            public String district;
            public String file;
            public String adsNote;
            public String height;
            public String width;
            public String listImage;
            /**
             * Set to 0 explicitly, which matches the int default; unlike most other fields it is
             * never part of toString.
             */
            public int notePosition = 0;

            /**
             * Lists every field from id to district; file, adsNote, height, width, listImage and
             * notePosition are left out.
             */
            @Override
            public String toString() {
                return "AvdBean{" +
                        "id='" + id + '\'' +
                        ", url='" + url + '\'' +
                        ", urlId='" + urlId + '\'' +
                        ", image='" + image + '\'' +
                        ", houseId='" + houseId + '\'' +
                        ", urlType='" + urlType + '\'' +
                        ", houseType='" + houseType + '\'' +
                        ", houseType1='" + houseType1 + '\'' +
                        ", houseType2='" + houseType2 + '\'' +
                        ", parentId='" + parentId + '\'' +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", type=" + type +
                        ", time=" + time +
                        ", city='" + city + '\'' +
                        ", viewNum='" + viewNum + '\'' +
                        ", img='" + img + '\'' +
                        ", clickNum='" + clickNum + '\'' +
                        ", title='" + title + '\'' +
                        ", timeStart='" + timeStart + '\'' +
                        ", timeFinish='" + timeFinish + '\'' +
                        ", size='" + size + '\'' +
                        ", name='" + name + '\'' +
                        ", phone='" + phone + '\'' +
                        ", district='" + district + '\'' +
                        '}';
            }
        }

        /**
         * Both accid and accId are declared; Java names are case-sensitive, so they are two
         * separate fields and filling one leaves the other null.
         */
        public static class HouseVideo implements Serializable {
            public String type;
            public String title;
            public String price;
            public int viewCount;
            public String imgUrl;
            public int duration;
            public String videoType;
            public String cityArea;
            public String accid;
            public String bigcode400;
            public String userName;
            public String communityId;
            public String address;
            public String photo;
            public String accId;
        }

    }
}
