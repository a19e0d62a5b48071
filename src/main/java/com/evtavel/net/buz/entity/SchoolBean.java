package com.evtavel.net.buz.entity;

public class SchoolBean {
    public String id; // 学校id
    public String schoolName; // 学校名字
    public String entranceTime; // 入学时间
    public String province; // 省
    public String city; // 城市
    public String country; // 区/县
    public String cityId; // 城市id
    public String provinceId; // 省份id
    /**
     * Separate from entranceTime, though both are commented as enrollment time.
     */
    public String time; // 入学时间
}
