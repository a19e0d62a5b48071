/*
 * Carries a service listing in public mutable fields with no methods.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.PicsMatrix;

public class LifeService {

    public String cover;
    public String thumbnail;
    public String price;
    public String description;
    public String serviceItem;
    public String contactWay;
    public String timeUpdate;
    public int gender;
    public String parentType;
    public String address;
    public String parentId;
    public String sort;
    public String content;
    public String shareUrl;
    public String mid;
    public String nick;
    public LocationBean location;
    public String accId;
    public String icon;
    public int picsCount;
    public PicsMatrix picsMatrix;

    /**
     * Non-static inner class, so each instance needs an enclosing LifeService and is built as
     * service.new LocationBean(). Unset coordinates read 0.0.
     */
    public class LocationBean {
        public double lat;
        public double lon;
    }
}
