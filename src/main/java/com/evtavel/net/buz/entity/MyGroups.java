/*
 * Holds one group entry for the user's group lists. Of all its fields only type is an int, so
 * values such as joinMode and isIn arrive as strings and need parsing before numeric comparison.
 */
package com.evtavel.net.buz.entity;

public class MyGroups {
    public String agree;
    public String custom;
    public String ann;
    public String msg;
    public String icon;
    public String faccid;

    public String accId; // 用户ID
    public String name;
    public String nick;
    public String joinMode; // 1：点击加入 / 2：需要邀请 / 3：管理员审核
    public String tname;
    public String tid; // 传接口需要的ID
    public String owner; // 管理者ID
    public int type; // 0创建的群，1收藏的群，2搜索的群，3最近创建的群
    public String inviteId;
    public String parentType;
    public String icons;
    public String isIn;
    public String gender;
}
