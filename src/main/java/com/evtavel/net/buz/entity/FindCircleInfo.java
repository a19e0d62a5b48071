/*
 * Holds the detail view of one circle: its profile, counters kept as strings, the viewer's own
 * state as int flags, and lists of members and vice owners.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class FindCircleInfo {
    public List<FindCircle> member;
    public String accId;
    public String approveMode;
    public String background;
    public String city;
    public String cityId;
    public String collectCount;
    public String commentCount;
    public String icon;
    public String intro;
    public int isCollected;
    public int isIn;
    public int isManager;
    public int isOwner;
    public String joinMode;
    public String memCount;
    public String momentCount;
    public String newApplyCount;
    public String name;
    public String newMomentCount;
    public String nick;
    public String parentIcon;
    public String publishMode;
    public String sort;
    public String upCount;
    public String memberCount;

    /**
     * Set independently of viceOwner; nothing here keeps it equal to that list's size.
     */
    public int viceOwnerCount;// 副群主数目

    public List<FindCircle> viceOwner;
    public String viewCount;
}
