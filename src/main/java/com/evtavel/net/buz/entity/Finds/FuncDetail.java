/*
 * Serializable detail record for one activity, holding its own fields together with its comments,
 * members and pictures, all as public fields with no behavior. Counts come in two kinds: memCount
 * is an int, while collectCount, commentCount and viewCount are Strings that must be parsed before
 * any arithmetic.
 */
package com.evtavel.net.buz.entity.Finds;

import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.PicBean;
import com.evtavel.net.buz.entity.TableBean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动 详情
 */
public class FuncDetail implements Serializable {
    public String typeId;
    public String sortIcon;
    public String sort;
    public String job;
    public String communityIds;
    public String invite;
    public String startTime;
    public String gender;
    public String isOpen;
    public String viewCount;
    public String friendAccIds;
    public String fanAccIds;
    public String cityId;
    public String city;
    public String address;
    public String shareUrl;
    public String timeCreate;
    public String timeUpdate;
    public String tags;
    public String isManger;
    /**
     * memCount and isFriend are ints that read 0 when absent, so a real 0 cannot be told apart
     * from a missing value.
     */
    public int memCount;
    public int isFriend;
    public List<TableBean> relation;
    public String content;
    public String person;
    /**
     * isIn is a String here, while FindDiscover declares a field of the same name as an int, so
     * copying between the two needs a conversion.
     */
    public String isIn;
    public List<MyComment> comments;
    public String accId;
    public String nick;
    public String icon;
    public String memState;
    public String generation;
    public String endTime;
    public String tel;
    public String intro;
    public String genderLimit;
    public String isCollected;
    /**
     * A primitive boolean, so it defaults to false rather than null.
     */
    public boolean isCommplained;
    public String collectCount;
    public String commentCount;
    public String newCollectCount;
    public String newMemCount;
    /**
     * pics holds PicBean objects here, whereas FuncList and FindDiscover keep pics as plain
     * strings.
     */
    public List<PicBean> pics;
    public List<Member> members;
}
