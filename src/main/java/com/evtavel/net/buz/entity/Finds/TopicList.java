/*
 * Serializable record for one topic list item, with every field, including the counts and the
 * three mode fields, stored as a public String.
 */
package com.evtavel.net.buz.entity.Finds;

import java.io.Serializable;

public class TopicList implements Serializable {
    public String city;
    public String cityId;
    public String timeCreate;
    public String timeUpdate;
    public String lastMoment;
    public String momentCount;
    /**
     * The counts are Strings, so an absent count is null rather than zero, and they must be parsed
     * before any numeric comparison.
     */
    public String memCount;
    /**
     * publishMode, joinMode and approveMode are kept as raw strings; this class does not check
     * which values they hold.
     */
    public String publishMode;
    public String joinMode;
    public String approveMode;
    public String topicId;
    public String collectCount;
    public String sort;
    public String sortIcon;
    public String commentCount;
    public String viewCount;
    public String upCount;
    public String name;
    public String icon;
    public String intro;
    public String accId;
    public String nick;
    public String background;
    public String nFirst;
    public String parentIcon;
}
