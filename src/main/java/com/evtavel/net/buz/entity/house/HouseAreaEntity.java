/*
 * Location chain of a community, from city down to business area, plus its coordinates. It is
 * Serializable so it can be passed in Intent or Bundle extras.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;

/** 小区所在的城市、区域、商圈和经纬度 */
public class HouseAreaEntity implements Serializable {
    /**
     * All fields are public, and only the first four have accessors, so the rest are read and
     * written directly.
     */
    public String community;
    public String communityId;
    public String city;
    public String cityId;
    public String cityArea;
    public String cityAreaId;
    public String businessArea;
    public String businessAreaId;
    /**
     * Coordinates are kept as strings and need parsing before any numeric use.
     */
    public String longitude;
    public String latitude;

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
