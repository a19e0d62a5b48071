/*
 * Serializable bundle carrying a RequestParam together with topText, an isNearby flag and a
 * houseFrom string; serializing it also serializes requestParam.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.net.base_net.RequestParam;

import java.io.Serializable;

public class ZhiXiaoRequestParamBean implements Serializable{
    public RequestParam requestParam;
    public String topText;
    public boolean isNearby;
    public String houseFrom;
}
