/*
 * One district of a city, with an int id and a business area list that may be empty.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class EvtavelWantAreaBusinessBean {
    /**
     * cityArea : 东城
     * cityAreaId : 2310
     * businessArea : []
     */

    public String cityArea;
    public int cityAreaId;
    public List<EvtavelWantAreaBusiness2Bean> businessArea;
}
