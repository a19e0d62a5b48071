package com.evtavel.net.buz.entity;

/**
 * 标记经纬度的实体类
 */
public class LocationEntity {
    /**
     * Doubles default to 0.0, so a missing location reads as 0,0 rather than null.
     */
    public double lon;  //经度
    public double lat;  //纬度
}
