/*
 * Holds one subway line offered by default for a demand, with its numeric id, its name and its
 * list of stations. It pairs with the station bean the way the area beans pair city and district,
 * so the JSON forms a line-to-station tree.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

//        需求的默认出来的 地铁线路
public class EvtavelWantSubwayBean {

    /**
     * subwayLine : 1号线
     * subwayLineId : 1
     * subwayStation : [{"subwayStation":"公主坟","subwayStationId":1},{"subwayStation":"军事博物馆","subwayStationId":2},{"subwayStation":"木樨地","subwayStationId":3},{"subwayStation":"南礼士路","subwayStationId":4},{"subwayStation":"复兴门","subwayStationId":5},{"subwayStation":"西单","subwayStationId":6},{"subwayStation":"天安门西","subwayStationId":7},{"subwayStation":"天安门东","subwayStationId":8},{"subwayStation":"王府井","subwayStationId":9},{"subwayStation":"东单","subwayStationId":10},{"subwayStation":"建国门","subwayStationId":11},{"subwayStation":"永安里","subwayStationId":12},{"subwayStation":"国贸","subwayStationId":13},{"subwayStation":"霄云路","subwayStationId":14},{"subwayStation":"大望路","subwayStationId":15},{"subwayStation":"四惠","subwayStationId":16},{"subwayStation":"四惠东","subwayStationId":17},{"subwayStation":"苹果园","subwayStationId":18},{"subwayStation":"古城","subwayStationId":19},{"subwayStation":"八角游乐园","subwayStationId":20},{"subwayStation":"八宝山","subwayStationId":21}]
     */

    public int subwayLineId;
    /**
     * The line id is an int, unlike the string cityId in EvtavelWantAreaBean.
     */
    public String subwayLine;
    /**
     * Stations keep the order the JSON gives them; nothing here sorts them.
     */
    public List<EvtavelWantSubwayStationBean> subwayStation;
}
