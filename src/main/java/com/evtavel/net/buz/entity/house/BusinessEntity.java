package com.evtavel.net.buz.entity.house;

/**
 * 商圈列表（HouseClient.getBusinessArea 的返回）
 */
public class BusinessEntity {
}
