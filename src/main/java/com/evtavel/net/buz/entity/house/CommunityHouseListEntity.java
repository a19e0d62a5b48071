package com.evtavel.net.buz.entity.house;

/**
 * 小区房源列表（HouseClient.getCommunityHouseList 的返回）
 */
public class CommunityHouseListEntity {
}
