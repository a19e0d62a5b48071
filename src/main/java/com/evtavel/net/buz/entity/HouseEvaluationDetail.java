/*
 * Groups a house valuation result: a salePrice entry, three lists of HouseCSZEvalue for finished,
 * rented and sold houses, and the overall info.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.ZheXianEntity;
import com.evtavel.net.buz.entity.house.price_new.HouseCSZEvalue;
import com.evtavel.net.buz.entity.house.price_new.HouseEvalue;

import java.util.List;

public class HouseEvaluationDetail {
    public ZheXianEntity salePrice;
    public List<HouseCSZEvalue> finishHouse;
    public List<HouseCSZEvalue> rentHouse;
    public List<HouseCSZEvalue> saleHouse;
    public HouseEvalue info;
}
