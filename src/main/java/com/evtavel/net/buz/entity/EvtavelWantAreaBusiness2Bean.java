/*
 * One business area, the innermost level of the city, district and business area tree.
 */
package com.evtavel.net.buz.entity;

public class EvtavelWantAreaBusiness2Bean {
    /**
     * businessAreaId : 31753
     * businessArea : 三环到四环(东)
     */

    public int businessAreaId;
    public String businessArea;
}
