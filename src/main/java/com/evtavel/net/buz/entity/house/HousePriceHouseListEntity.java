/*
 * Groups HouseCSZEvalue entries into two separate lists, sale and rent, both null until set.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.house.price_new.HouseCSZEvalue;

import java.util.List;

public class HousePriceHouseListEntity {

    public List<HouseCSZEvalue> sale;
    public List<HouseCSZEvalue> rent;
}
