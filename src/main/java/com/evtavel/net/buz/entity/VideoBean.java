/*
 * Serializable record for one video or live-stream item; through the two ad-slot flags and lists,
 * the same type also carries ad entries. Fields are public and set directly, and toString is the
 * only method, rendering most fields as one line of text.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.HouseDefault;

import java.io.Serializable;
import java.util.List;

public class VideoBean implements Serializable {
    public String id;
    public String t;
    public String vId;
    public String url;
    public String title;
    public String videoStart;
    public String videoEnd;
    public String tag;
    public String cover;
    public String community;
    public String communityId;
    public String playNum;
    public String timeUpdate;
    public String uId;
    public String channelId;
    /**
     * duration, status, screen and liveState are ints that read 0 when unset; the remaining scalar
     * fields are Strings that read null.
     */
    public int duration;
    public String type;
    public int status;
    public String address;
    public String icon;
    public String nick;
    public String viewNum;
    public String accId;
    public String likeNum;
    public String count;
    public String state;
    public String shareUrl;
    public String roomId;
    public String description;
    public String liveStart;
    public String isFriend;
    public String mobile;
    public String desc;
    public int screen;
    public int liveState;
    /**
     * isAdvSlot1 and isAdvSlot2 pair with advSlotList1 and advSlotList2, but they are independent
     * booleans, and nothing here keeps them in step with whether the matching list is null or
     * empty.
     */
    public boolean isAdvSlot1;
    public boolean isAdvSlot2;
    /**
     * Ad entries reuse HouseDefault.DataBean.AvdBean, so this class depends on that nested type
     * from the house package.
     */
    public List<HouseDefault.DataBean.AvdBean> advSlotList1;
    public List<HouseDefault.DataBean.AvdBean> advSlotList2;
    public boolean isEmpty;

    /**
     * Builds the text by plain concatenation: String fields are wrapped in single quotes, so a
     * null id prints as id='null'. Ints and booleans print bare, and the two lists print through
     * their own toString, or as null when unset.
     */
    @Override
    public String toString() {
        // Fields appear in declaration order, but screen, liveState and isEmpty are left out, so
        // changes to those three never show in the output.
        return "VideoBean{" +
                "id='" + id + '\'' +
                ", t='" + t + '\'' +
                ", vId='" + vId + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", videoStart='" + videoStart + '\'' +
                ", videoEnd='" + videoEnd + '\'' +
                ", tag='" + tag + '\'' +
                ", cover='" + cover + '\'' +
                ", community='" + community + '\'' +
                ", communityId='" + communityId + '\'' +
                ", playNum='" + playNum + '\'' +
                ", timeUpdate='" + timeUpdate + '\'' +
                ", uId='" + uId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", duration=" + duration +
                ", type='" + type + '\'' +
                ", status=" + status +
                ", address='" + address + '\'' +
                ", icon='" + icon + '\'' +
                ", nick='" + nick + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", accId='" + accId + '\'' +
                ", likeNum='" + likeNum + '\'' +
                ", count='" + count + '\'' +
                ", state='" + state + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", roomId='" + roomId + '\'' +
                ", description='" + description + '\'' +
                ", liveStart='" + liveStart + '\'' +
                ", isFriend='" + isFriend + '\'' +
                ", mobile='" + mobile + '\'' +
                ", desc='" + desc + '\'' +
                ", isAdvSlot1=" + isAdvSlot1 +
                ", isAdvSlot2=" + isAdvSlot2 +
                ", advSlotList1=" + advSlotList1 +
                ", advSlotList2=" + advSlotList2 +
                '}';
    }
}
