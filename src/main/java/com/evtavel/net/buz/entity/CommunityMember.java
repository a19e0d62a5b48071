/*
 * Holds one member record for community screens: profile fields, relation flags kept as int
 * values, landlord verification details and contact numbers, all public and filled from outside
 * except age. Because it implements Serializable, the whole record can be written with Java
 * serialization. That only succeeds if every non-null field value is serializable as well,
 * including the TableBean entries in relation and the list objects themselves. The only behavior
 * is toString, which builds a one-line dump for logs.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;
import java.util.List;

public class CommunityMember implements Serializable {

    /**
     * Private, with no accessor or constructor here, so it can only be set through serialization
     * or reflection, and it is read back only through toString.
     */
    private int age;
    public String accId;
    public String nick;
    public String icon;
    public String timeUpdate;
    public String timestamp;
    public String gender;
    public String generation;
    public int isFriend;
    public int isCollected;
    public int isCollect;
    public String job;
    public String tid;
    public String owner;
    public String name;
    public int isIn;
    public String icons;
    public String count;
    public int joinMode;
    public int isGold;
    public String photo;
    public String year;
    public List<String> renzhengListUrl;    // 认证图片列表
    public String bigcode400;           // 推广码
    public String extcode;      // 经纪人编码
    /***************** 房东信息******************/
    public boolean hadRenZhneg;     // 是否已经实名认证
    public boolean hadZhiZhao;      // 是否已经上传营业执照
    public String realName;         // 真实名称
    public String city;             // 城市
    public String company;          // 公司
    public String serviceArea;      // 服务区域
    public String houseProperty;    // 服务盘点
    public String broker_card_info;
    /***************** 400号码******************/
    public String mobile;           // 手机号码
    public String mobile400;        // 400联系电话
    public String mobile400Play;    // 400语音播报
    /**
     * Printed in toString through the list's own toString, so its output depends on how TableBean
     * renders.
     */
    public List<TableBean> relation;
    public int isboker;             // 是否有成为租售经纪人的权限(0不是,1是)

    @Override
    public String toString() {
        // Prints most fields but not isGold, photo, year or bigcode400, and in an order different
        // from the declarations; a new field appears here only if it is added by hand. String
        // values are wrapped in single quotes, so a null shows as 'null'.
        return "CommunityMember{" +
                "age=" + age +
                ", accId='" + accId + '\'' +
                ", nick='" + nick + '\'' +
                ", icon='" + icon + '\'' +
                ", timeUpdate='" + timeUpdate + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", gender='" + gender + '\'' +
                ", generation='" + generation + '\'' +
                ", relation=" + relation +
                ", isFriend=" + isFriend +
                ", isCollected=" + isCollected +
                ", isCollect=" + isCollect +
                ", job='" + job + '\'' +
                ", tid='" + tid + '\'' +
                ", owner='" + owner + '\'' +
                ", name='" + name + '\'' +
                ", icons='" + icons + '\'' +
                ", isIn=" + isIn +
                ", count='" + count + '\'' +
                ", joinMode=" + joinMode +
                ", mobile='" + mobile + '\'' +
                ", mobile400='" + mobile400 + '\'' +
                ", mobile400Play='" + mobile400Play + '\'' +
                ", extcode='" + extcode + '\'' +
                ", realName='" + realName + '\'' +
                ", hadRenZhneg=" + hadRenZhneg +
                ", hadZhiZhao=" + hadZhiZhao +
                ", broker_card_info='" + broker_card_info + '\'' +
                ", houseProperty='" + houseProperty + '\'' +
                ", renzhengListUrl=" + renzhengListUrl +
                ", city='" + city + '\'' +
                ", company='" + company + '\'' +
                ", serviceArea='" + serviceArea + '\'' +
                ", isboker=" + isboker +
                '}';
    }

}
