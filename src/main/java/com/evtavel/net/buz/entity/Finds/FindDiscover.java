/*
 * Serializable record for one discovery entry in the sharing feature, with public fields that
 * callers read and write directly and no behavior of its own; serializing an instance also
 * serializes the TableBean items in relation.
 */
package com.evtavel.net.buz.entity.Finds;

import com.evtavel.net.buz.entity.TableBean;

import java.io.Serializable;
import java.util.List;

/**
 * 肆享：发现
 */
public class FindDiscover implements Serializable {
    public String sort;
    public String sortIcon;
    public String typeId;
    public String parentId;
    public String parentType;
    public String nFirst;

    public String city;
    public String cityId;

    public String lastMoment;
    public String momentCount;
    public String collectCount;
    public String name;
    public String icon;
    public String intro;
    public String accId;
    public String nick;
    public String background;
    /**
     * isIn is an int and reads 0 when unset, while isOpen and the other flags here are Strings and
     * read null.
     */
    public int isIn;
    public String isOpen;
    /**
     * pics holds plain strings rather than picture objects, and stays null until assigned.
     */
    public List<String> pics;
    public List<TableBean> relation;
    public String tel;
    public String job;
    public String address;
    public String person;
    public String shareUrl;
    public String content;
    public String invite;
    public String parentIcon;
    public String genderLimit;
    public String gender;
    public String generation;
    public String startTime;
    public String endTime;
}
