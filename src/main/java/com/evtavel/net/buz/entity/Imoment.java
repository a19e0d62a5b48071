/*
 * Holds one moment as received for lists and maps: author profile, text, pictures, counters, flags
 * and coordinates. Most numeric values and flags, and also lat and lon, are kept as strings, while
 * gender, count and isCollected are ints.
 */
package com.evtavel.net.buz.entity;

import java.util.ArrayList;
import java.util.List;

public class Imoment {
    public String accId;
    public String cover;
    public String commentsCount;
    public String isApproved;
    public String uid;
    public String content;
    public String icon;
    public int gender;
    public String cityId;
    public String generation;
    public String isTop;
    public String sort;
    public String thumbnail;
    public String picsCount;
    public String upCount;
    public String files;
    public String collectCount;
    public String nick;
    public String price;
    public String isUped;
    public String commentCount;
    public String tags;
    public String parentId;
    public String shareUrl;
    public String cCount;
    public String city;
    public String parentType;
    public String timeCreate;
    public String address;
    public String mid;
    public String isEssence;
    public String uCount;
    public String timeUpdate;
    public String title;
    public String upsCount;
    public String viewCount;
    public String lat;
    public String lon;
    public PicsMatrix picsMatrix;
    public String moment;
    public int count;
    public int isCollected;
    public String guid;

    /**
     * location, bottom_left and top_right use the inner Location class with double lat and lon,
     * separate from the string lat and lon fields above.
     */
    public Location location;
    public Location bottom_left;
    public Location top_right;
    public String http;

    /**
     * Starts as an empty list, so it is non-null until replaced.
     */
    public List<String> pics = new ArrayList<String>();
    public List<TableBean> relation;


    public class Location {
        public double lat;
        public double lon;
    }
}
