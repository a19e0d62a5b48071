/*
 * Carries one subway station to mark on a map: its id, name and listing count as strings and its
 * latitude and longitude as doubles, all set together by the constructor.
 */
package com.evtavel.net.buz.entity;

/**
 * 地铁房源需要标记在地图上的
 */
public class MapSubwayData {
    public String stationId;
    public String stationName;
    public String count;

    public double latD;
    public double lonD;

    public MapSubwayData(String stationId, String stationName, String count, double latD, double lonD) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.count = count;
        this.latD = latD;
        this.lonD = lonD;
    }
}
