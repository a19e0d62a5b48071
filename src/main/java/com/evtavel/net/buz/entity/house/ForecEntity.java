/*
 * Public-field summary of one auction listing, all Strings, covering the id, thumbnail, name,
 * auction start and end, three prices, whetherAuction and state; prices stay text and must be
 * parsed before comparing.
 */
package com.evtavel.net.buz.entity.house;

public class ForecEntity {

    public String id;
    public String thumbnail;
    public String name;
    public String auctionDate;
    public String auctionEndDate;
    public String evaluatePrice;
    public String openingBid;
    public String transactionPrice;
    public String whetherAuction;
    public String state;
}
