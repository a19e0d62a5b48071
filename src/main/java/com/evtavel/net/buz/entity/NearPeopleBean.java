/*
 * One nearby user, with coordinates and distance kept as strings and a friend state in type.
 */
package com.evtavel.net.buz.entity;

public class NearPeopleBean {
    public String accId;
    public String nick;
    public String alias;
    public String lat;
    public String lon;

    public String type;//0 未加 1 加好友申请 2好友

    public String name;
    public String icon;

    public String dist;

//是否认证（0 未认证 1 已认证）
    public int verify;
}
