/*
 * One station inside a subway line's station list, with a name and an int id.
 */
package com.evtavel.net.buz.entity;

public class EvtavelWantSubwayStationBean {
    /**
     * subwayStation : 公主坟
     * subwayStationId : 1
     */

    public String subwayStation;
    public int subwayStationId;
}
