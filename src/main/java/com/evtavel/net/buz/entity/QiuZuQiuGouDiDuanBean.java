/*
 * Pairs subway and area lists, reusing the nested bean types from HouseHeaderEntity.DataBean.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.HouseHeaderEntity;

import java.util.List;

public class QiuZuQiuGouDiDuanBean {
    public List<HouseHeaderEntity.DataBean.SubwayBean> subway;
    public List<HouseHeaderEntity.DataBean.AreaBean> area;
}
