/*
 * Plain public-field holder for one advertisement record: links and ids, image, size, start and
 * finish strings, an integer time, and house type and city fields; it has no logic.
 */
package com.evtavel.net.buz.entity;

public class AdvLaunch {
    public int type;
    public String url;//广告的http url
    public String img;
    public String id;//广告id
    public String urlId;//广告的url id
    public String parentId;
    public String urlType;
    public String size;
    public String timeStart;
    public String timeFinish;
    public int time;
    public String houseType;
    public String houseType1;
    public String houseType2;
    public String city;

}
