package com.evtavel.net.buz.entity;

/**
 * mid is kept as a String. The sample's 18-digit value exceeds int range. Per the sample, empty
 * values come as empty strings.
 */
public class CommunityTopMoment {

    /**
     * mid : 227830341923467315
     * icon :
     * nick :
     * picsCount : 0
     * title :
     * content : bbbb
     * accId :
     */

    public String mid;
    public String icon;
    public String nick;
    public int picsCount;
    public String title;
    public String content;
    public String accId;


}
