/*
 * Splits trip entries into two lists, busTour and carTour, that share the TourBean shape, with
 * each trip holding its stops as CommunityBean entries.
 */
package com.evtavel.net.buz.entity.house.see_house;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeeHouseListEntity implements Serializable {
    public ArrayList<TourBean> busTour;
    public ArrayList<TourBean> carTour;


    /**
     * TourBean repeats BusSeeBean's fields with an added image and no accId; it and CommunityBean
     * are non-static inner classes, so each needs an enclosing instance and is serialized along
     * with it.
     */
    public class TourBean implements Serializable {
        public String id;
        public String city;
        public String cityId;
        public String area;
        public String title;
        public String remark;
        public String address;
        public String tag;
        public String signUpDeadline;
        public String signUpNum;
        public String hasSignUpNum;
        public ArrayList<CommunityBean> community;
        public List<String> mobile400;
        public List<String> mobile400Play;
        public String mobile;
        public String isOrderTeam;
        public String baiduImage;
        public String gatheringTime;
        public String consultingMobile;
        public String image;
        public String communityId;
        public String communityName;//线路


        public class CommunityBean implements Serializable {
            public int id;
            public String communityName;
            public String address;
            public int communityId;
            /**
             * Coordinates here are doubles and ids are ints, unlike the string fields of
             * BusSeeWayBean.
             */
            public double lat;
            public double lon;
            public String price;
            public String houseType1;

        }
    }
}
