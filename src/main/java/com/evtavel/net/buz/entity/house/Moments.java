package com.evtavel.net.buz.entity.house;

/**
 * 房源详情（HouseDetailBean.moments）里的一条相关动态
 */
public class Moments {
}
