/*
 * Public-field record for an activity in its management view; unlike the other activity records in
 * this package it does not implement Serializable.
 */
package com.evtavel.net.buz.entity.Finds;

import java.util.List;

/**
 * 活动 管理
 */
public class FuncManage {
    public String sort;
    public String sortIcon;
    public String typeId;
    public String accId;
    public String invite;
    public String startTime;
    public String endTime;
    public String isOpen;
    /**
     * memCount is an int defaulting to 0, while collectCount is a String.
     */
    public int memCount;
    public String collectCount;
    public List<String> pics;
    public String person;
    public String content;
    public String genderLimit;
}
