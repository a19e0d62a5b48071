/*
 * Public-field community settings: city, icon, intro, name, member count and integer mode fields.
 */
package com.evtavel.net.buz.entity;

public class CommunityInfo {

    public String city;
    public int cityId;
    public String icon;
    public String intro;
    public int joinMode;
    public int memCount;
    public String name;
    public int publishMode;
    public int approveMode;
    public int priceMode;
    public int houseType1;

    public String nFirst;

}
