/*
 * Holds one stop: community, address, image, price, state, and coordinates kept as strings.
 */
package com.evtavel.net.buz.entity.house.see_house;

public class BusSeeWayBean {
    public String communityId;
    public String communityName;
    public String address;
    public String lat;
    public String lon;
    public String image;
    public String price;
    public String state;

}
