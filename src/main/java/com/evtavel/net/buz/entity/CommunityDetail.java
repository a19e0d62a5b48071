/*
 * Public-field model of a community detail page: rent and sale price data held as ZheXianEntity,
 * viewer flags as ints, location, counts, and lists of top moments, agents, groups, visitors and
 * moments. Agents, groups and visitors share the CommunityMember type; memCount and momentCount
 * are strings, while groupCount and visitCount are ints.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.ZheXianEntity;

import java.util.List;

/**
 * 小区的详情--IMOM
 */
public class CommunityDetail {

    public ZheXianEntity rentPrice;
    public ZheXianEntity salePrice;
    public int isCollected;
    public int isIn;
    public int isFriend;
    public String memState;
    public String cityId;
    public int agentCount;
    public int isManager;
    public String nFirst;
    public String shareUrl;
    public LocationEntity location;
    public String address;
    public String name;
    public String icon;
    public String bg;
    public int houseType1;
    public String city;
    public String timestamp;
    public String momentCount;
    public String memCount;
    public int isAgent;
    public int visitCount;
    public List<CommunityTopMoment> top;
    public List<CommunityMember> agents;
    public List<CommunityMember> groups;
    public int groupCount;
    public List<CommunityMember> visitors;
    public int hasGroup;
    public String note;
    public List<CircleDetailInfo> moments;

}
