/*
 * Holds one post row for post management lists: author, text, pictures, location, counters, and
 * the viewer's isUped and isCollect flags, with picsCount kept as a String. Being Serializable, it
 * can be written with Java serialization.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;
import java.util.List;

public class FindPostsManageBean implements Serializable {
    public String accId;
    public String relation;
    public String cover;
    public String thumbnail;
    public String content;
    public String picsCount;
    public String mid;
    public String sort;
    public int isCollect;
    public String shareUrl;
    public String tags;
    public String replyAccId;
    public String address;
    public int cityId;
    public String nick;
    public String city;
    public String timeCreate;
    public int isEssence;
    public String collectCount;
    public String commentCount;
    public LocationEntity location;
    public String icon;
    public String upCount;
    public String parentId;
    public String parentType;
    public int isTop;
    public String timeUpdate;
    public String title;
    public int isApproved;
    public String viewCount;
    public int isUped;
    public List<String> pics;

    /**
     * Inside this file this nested class shadows the package-level LocationEntity, so the location
     * field uses it.
     */
    public static class LocationEntity {
        public double lon;
        public double lat;
    }
}
