/*
 * Describes one trip entry with sign-up limits, contact numbers and its stops as BusSeeWayBean
 * entries; counts and deadlines are strings, so comparing signUpNum with hasSignUpNum needs
 * parsing first.
 */
package com.evtavel.net.buz.entity.house.see_house;

import java.util.List;

public class BusSeeBean {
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
    public List<BusSeeWayBean> community;
    public List<String> mobile400;
    public List<String> mobile400Play;
    public String mobile;
    public String isOrderTeam;
    public String baiduImage;
    public String gatheringTime;
    public String accId;
    public String communityId;
//    城市经理
    public String consultingMobile;
    public String communityName;//线路
}
