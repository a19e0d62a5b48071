/*
 * Holds one circle row for management lists. It shares most scalar fields with FindCircleInfo but
 * has no lists and adds nFirst; counts stay strings, and isCollected, isManager, isIn and isOwner
 * are ints.
 */
package com.evtavel.net.buz.entity;

public class FindOManageBean {
    public String accId;
    public String sort;
    public String parentIcon;
    public String nick;
    public int isCollected;
    public String upCount;
    public String nFirst;
    public String approveMode;
    public String memCount;
    public String publishMode;
    public String collectCount;
    public String commentCount;
    public String newMomentCount;
    public String background;
    public String city;
    public String intro;
    public String newApplyCount;
    public String cityId;
    public String icon;
    public int isManager;
    public int isIn;
    public int isOwner;
    public String joinMode;
    public String momentCount;
    public String name;
    public String viewCount;
}
