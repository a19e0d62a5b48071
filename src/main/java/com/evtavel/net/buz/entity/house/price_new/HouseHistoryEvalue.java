/*
 * Holds a community's name, id, address, price and margin strings with double coordinates.
 */
package com.evtavel.net.buz.entity.house.price_new;

public class HouseHistoryEvalue {
    public String name;
    public String communityId;
    public String yearMargin;
    public String address;
    public String avgPrice;
    public String margin;
    public double latitude;
    public double longitude;
}
