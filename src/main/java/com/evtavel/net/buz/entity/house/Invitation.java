/*
 * Holds one posted record in public mutable fields with no behaviour, plus a nested LocationBean.
 * The int counters and flags read 0 when unset, and the coordinates stay strings, so a caller must
 * parse lat and lon before doing arithmetic with them.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.PicsMatrix;

import java.util.List;

public class Invitation {

    public String cover;
    public String title;
    public String contactWay;
    public String mobile;
    public String job;
    public String tags;
    public String parentId;
    public String parentName;
    public int upCount;
    public int collectCount;
    public int isUped;
    public String icon;
    public String nick;
    public int viewCount;
    public String content;
    public String parentType;
    public String thumbnail;
    public String price;
    public String dateTime;
    public int gender;
    public String timeUpdate;
    public String timeCreate;
    public String shareUrl;
    public String cityId;
    public LocationBean location;
    public int hasLocation;
    public int isEssence;
    public int isTop;
    public String accId;
    public int picsCount;
    public int commentCount;
    public String city;
    public String momentType;
    public String mid;
    public String sort;
    public String generation;
    public String replyAccId;
    public String address;
    /**
     * The wildcard type means elements can be read only as Object, and nothing but null can be
     * added without a cast.
     */
    public List<?> relation;
    public PicsMatrix picsMatrix;
    public int isApproved;

    public static class LocationBean {

        public String lat;
        public String lon;
    }
}
