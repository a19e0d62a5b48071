/*
 * Holds a user profile. It mixes public fields, most of which also have accessors, with private
 * ones reachable only through getters and setters. Every value is a string apart from the isSend
 * flag, so numbers, codes and dates are held and compared as text. Being Serializable, a whole
 * User can be passed as an Intent or Bundle extra.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;

/**
 * 用户资料（个人信息、好友、群成员、通讯录里的人等接口返回的 user）。
 * showName、name_pinyin 由客户端按备注/昵称算出，用于列表显示和排序。
 */
public class User implements Serializable {
    /**
     * icon, nick, background and birthday are public and also have getters and setters, so they
     * may be read or written either way.
     */
    public String icon;
    public String nick;
    public String background;
    public String birthday;
    /**
     * home and homeId are public with no accessors; they are read and written only as fields.
     */
    public String home;
    public String homeId;
    /** 人脉列表中已发出好友申请 */
    public boolean isSend;
    /**
     * isSend is a plain boolean that starts false, so a user counts as not yet requested until it
     * is set to true.
     */
    private String accId;
    private String alias;
    private String cc;
    private String city;
    private String cityId;
    /**
     * gender, state and type are strings, so their codes must be compared with equals; == would
     * test object identity.
     */
    private String gender;
    /**
     * Keeps its underscore in the accessor names too: getIdCard_verify and setIdCard_verify.
     */
    private String idCard_verify;
    private String intro;
    private String memo;
    private String mobile;
    private String name;
    /**
     * name_pinyin and showName are stored like the other fields and this class computes neither,
     * so whoever fills a User must set them before sorting or display.
     */
    private String name_pinyin;
    private String nickInGroup;
    private String phone;
    private String realName;
    private String showName;
    private String state;
    private String type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdCard_verify() {
        return idCard_verify;
    }

    public void setIdCard_verify(String idCard_verify) {
        this.idCard_verify = idCard_verify;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_pinyin() {
        return name_pinyin;
    }

    public void setName_pinyin(String name_pinyin) {
        this.name_pinyin = name_pinyin;
    }

    public String getNickInGroup() {
        return nickInGroup;
    }

    public void setNickInGroup(String nickInGroup) {
        this.nickInGroup = nickInGroup;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
