package com.evtavel.net.buz.entity.mine;

import java.io.Serializable;

/**
 * 详细信息
 */
public class Info implements Serializable{

    /**
     * 头像
     */
    public String icon;

    /**
     * 昵称:经纪人第一个
     */
    public String nick;

    /**
     * 米仓id：accId
     */
    public String accId;

    /**
     * @property 身高
     * */
    public String height;

    /**
     * @property 年龄
     * */
    public String age;

    /**
     * @property 生日
     * */
    public String birthday;

    /**
     * @property 性别 1男 2女
     * */
    public String gender;


    /**
     * @property 星座
     * */
    public String background;

    /**
     * @property 工作单位
     * */
    public String career;

    /**
     * @property 职业
     * */
    public String job;

    /**
     * @property 兴趣
     * */
    public String interest;

    /**
     * @property 喜欢的书
     * */
    public String book;

    /**
     * @property 喜欢的电影
     * */
    public String movie;

    /**
     * @property 去过的老家
     * */
    public String travel;


    /**
     * @property 自我介绍
     * */
    public String intro;

    /**
     * @property 情感状态
     * */
    public String emotion;

    /**
     * @property 现居城市的名称
     * */
    public String liveCity;

    /**
     * @property 城市id
     * */
    public String city;

    /**
     * @property 家乡
     * */
    public String home;

    /**
     * @property 毕业学校
     * */
    public String school;
}
