package com.evtavel.net.buz.entity.house;

/**
 * 城市区域列表（HouseClient.getCityArea 的返回）
 */
public class CityAreaEntity {
}
