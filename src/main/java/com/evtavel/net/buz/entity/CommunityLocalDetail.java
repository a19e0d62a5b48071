/*
 * Holds a community's name, icon and address, with its coordinates held as doubles.
 */
package com.evtavel.net.buz.entity;

import com.baidu.mapapi.model.LatLng;

public class CommunityLocalDetail {
    public String name; // 圈子名字
    public String nFirst;
    public String icon; // 圈子头像
    public String address; // 圈子地址
    public double lon;  //圈子落脚点的经度
    public double lat;// 圈子地址纬度

    public CommunityLocalDetail(){

    }

    /**
     * Copies the longitude and latitude out of latLng, so this bean keeps no reference to it; a
     * null latLng throws NullPointerException.
     */
    public CommunityLocalDetail(String name, String nFirst, String icon, String address, LatLng latLng) {
        this.name = name;
        this.nFirst = nFirst;
        this.icon = icon;
        this.address = address;
        this.lon = latLng.longitude;
        this.lat = latLng.latitude;

    }

}
