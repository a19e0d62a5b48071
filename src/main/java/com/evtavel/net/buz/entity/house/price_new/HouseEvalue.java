/*
 * Holds a home's price, average price, loan, rate, interest and monthly fee together with its
 * community, location and room details; every field is a string except the int marginPrice, which
 * reads 0 when unset.
 */
package com.evtavel.net.buz.entity.house.price_new;

public class HouseEvalue {
    public String id;
    public String name;
    public String communityId;
    public String city;
    public String address;
    public String acreage;
    public String cityAreaId;
    public String cityId;
    public String price;
    public String avgPrice;
    public String timeUpdate;
    public String longitude;
    public String latitude;
    public String room; //户型
    public String unit; //单元
    public String faceTo; //朝向
    public String loan;
    public String rate;
    public String interest;
    public String marginMsg;
    public String currentFloor; //楼层
    public String totalFloor; //总楼层
    public int marginPrice;
    public String timeCreate;
    public String monthFee;
    public String faceToNumber;
    public String roomStr;
    public String roomNumber;
}
