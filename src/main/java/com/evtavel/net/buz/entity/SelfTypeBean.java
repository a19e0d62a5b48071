package com.evtavel.net.buz.entity;

/**
 * 发布房源
 * 自己的类型 字段
 */

public class SelfTypeBean {

    /**
     * type : 1
     * name : 房产
     */

    public String type;
    /**
     * Both fields are strings, so a type code such as 1 arrives as text.
     */
    public String name;
}
