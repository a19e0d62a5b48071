/*
 * Serializable holder for one moment or post entry: its content, pictures, location, counters, the
 * top, essence and approval flags, the up list and the comments. Because the class is
 * Serializable, every non-null object stored in its fields must be Serializable too, as the nested
 * LocationEntity is.
 */
package com.evtavel.net.buz.entity.mine;

import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.PicsMatrix;
import com.evtavel.net.buz.entity.TableBean;

import java.io.Serializable;
import java.util.List;

public class Ups implements Serializable {
    /**
     * A list of TableBean tags for this entry.
     */
    public List<TableBean> relation;
    public String sort;
    public String sortIcon;

    public String id;
    public String parentId;
    public String parentName;
    public String info;
    public String logType;
    public String timeUpdate;
    public String typeId;
    public String houseRoom;
    public String nick;
    public String icon;
    public String cover;
    public String thumbnail;
    public String dateTime;
    public String address;
    public String city;
    public String type;
    public String timeCreate;
    public String title;
    public String content;
    public String commentContent;
    public String describe;
    public String cityId;

    /**
     * The picture URLs, with the separate int picsCount further down.
     */
    public List<String> pics;
    public String tags;
    /**
     * Counters held as ints, unlike the string counts used in MeMainLog.
     */
    public int collectCount;
    public int commentCount;

    public int upCount;
    public String startTime;
    public String endTime;
    public String genderLimit;
    public String generation;
    public String invite;
    public int isEssence;
    public int isTop;
    public int isApproved;
    /**
     * Uses the static nested LocationEntity, so it serializes together with this object.
     */
    public LocationEntity location;
    public String momentType;
    public String person;
    public String job;
    public String trade;
    /**
     * A list of Favoirte entries, not of this Ups type.
     */
    public List<Favoirte> ups;

    public String shareUrl;
    public String price;

    public String accId;
    public String mobile;
    public List<MyComment> comments;


    public String mid;
    public String parentType;
    public int isUped;//是否被点赞过   0未点   1点过    没这个字段的是未点

    public String serviceType;

    public String replyAccId;
    public int gender;
    public String contactWay;


    /**
     * An int flag stored beside the location object above.
     */
    public int hasLocation;

    public PicsMatrix picsMatrix;

    /**
     * Static nested and Serializable, so it can be created without an Ups instance and is
     * serialized along with one.
     */
    public static class LocationEntity implements Serializable {
        public double lat;
        public double lon;
    }
    public int picsCount;
    public int viewCount;

}
