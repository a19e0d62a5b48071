/*
 * Holds one house entry in a manager's list: listing identity, type and room data, price and size,
 * owner and time fields, and extras such as faceTo, floor and housingownership. Only state is an
 * int; every other field is a String.
 */
package com.evtavel.net.buz.entity;

public class ManagerHouse {

    public String icon;
    public String id;
    public String parentId;
    public String houseType;
    public String houseRoom;
    public String type;
    public String rentType;
    public int state;  //(	int	出售状态,1租房状态2售房(业主)状态3售房(未报价成交)状态4会员)

    public String price;
    public String accId;
    public String acreage;
    public String timeCreate;
    public String timeUpdate;
    public String info;
    public String name;
    public String title;
    public String nick;
    public String shareUrl;

    public String address;
    public String describe;
    public String houseType1;
    public String houseType2;
    public String propertyName;
    public String structure;
    public String img;
    public String faceTo;
    public String floor;
    public String trade;
    public String ulState;
    public String reason;
    public String propertyYear;
    public String housingownership;
    public String postion;
    public String cityArea;
    public String businessArea;
    public String roomStr;
}
