/*
 * Public-field record for an agent account: city, profile, identity document data with an integer
 * verification flag, and the communities the agent serves. Each getter returns its field directly,
 * so the getter and the field always give the same value; accId, nick, icon and mobile have no
 * getter.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class AgentBean {
    public int cityId;
    public String city;
    public String accId;
    public String nick;
    public String icon;
    public String gender;
    public String mobile;
    public String idCard; //证件号
    public String idCard_pic1;
    public String idCard_pic2;
    public int idCard_verify;
    public String realName;
    public String photo;
    public String communityName;

    public List<CommunityBean> serverCommunity; // 服务小区

    public int getCityId() {
        return cityId;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCard_pic1() {
        return idCard_pic1;
    }

    public String getIdCard_pic2() {
        return idCard_pic2;
    }

    public String getRealName() {
        return realName;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIdCard_verify() {
        return idCard_verify;
    }

    public String getCity() {
        return city;
    }

    public String getCommunityName() {
        return communityName;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show in this bean.
     */
    public List<CommunityBean> getServerCommunity() {
        return serverCommunity;
    }
}
