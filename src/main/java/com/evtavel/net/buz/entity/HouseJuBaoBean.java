/*
 * Holds int report counters for a house, each zero until set.
 */
package com.evtavel.net.buz.entity;

public class HouseJuBaoBean {
    public int count;
    public int img_count;
    public int sale_count;
    public int rr_count;
    public int hr_count;
    public int ar_count;
    public int pr_count;
    public int price_count;
}
