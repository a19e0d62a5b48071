/*
 * Wraps a list of HouseListEntity records with a string code, unlike HouseHeaderEntity's int code.
 */
package com.evtavel.net.buz.entity.house;

import java.util.List;

public class HouseTuiGuangEntity {

    public List<HouseListEntity> data;
    public String code;
}
