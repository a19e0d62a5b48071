/*
 * Serializable record for one row of an activity list, carrying a subset of FuncDetail's fields
 * plus parentType, parentId and filterMode, with public fields and no methods.
 */
package com.evtavel.net.buz.entity.Finds;

import com.evtavel.net.buz.entity.TableBean;

import java.io.Serializable;
import java.util.List;

/**
 * 肆享：活动列表項目
 */
public class FuncList implements Serializable {

    public String typeId;
    public String sortIcon;
    public String sort;
    public String job;
    public String isOpen;
    public String tel;
    public String invite;
    public String startTime;
    public String timeUpdate;
    public String gender;
    public String icon;
    public String cityId;
    public String city;
    public String address;
    public String shareUrl;
    public String accId;
    public String person;
    public String nick;
    public String endTime;
    /**
     * Picture references are kept as strings, not as the PicBean objects used in FuncDetail.
     */
    public List<String> pics;
    public List<TableBean> relation;
    /**
     * filterMode is the only int here and reads 0 when unset; every other scalar is a String that
     * reads null.
     */
    public int filterMode;
    public String content;
    public String parentType;
    public String parentId;
    public String collectCount;
    public String generation;
    public String genderLimit;
}
