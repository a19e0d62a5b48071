/*
 * Describes one area or community entry with price, location, tags and a sharing link as public
 * fields; cityId and cityAreaId are ints and coordinates are doubles, while price, avgPrice,
 * margin and houseCount stay strings.
 */
package com.evtavel.net.buz.entity.house.price_new;

public class HouseAreaEvalue {
    public String id;
    public int type;//房源类型
    public String name;
    public String avgPrice;
    public String buildingType;
    public String img;
    public String houseType1;
    public String houseType2;
    public String timeUpdate;//更新时间
    public String businessArea;//商圈名
    public double latitude;
    public double longitude;
    public String address;//详细地址
    public String propertyYear;//产权年限
    public int cityAreaId;
    public String price;
    public String margin;
    public int structure;
    public String icon;
    public String shareUrl;
    public String houseCount;
    public String firstTag;//标签
    public String tags;//特点标签
    public String developerName;
    public String cityArea;//区
    public int cityId;//城市id
}
