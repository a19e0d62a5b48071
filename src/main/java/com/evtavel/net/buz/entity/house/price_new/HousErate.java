/*
 * Holds a name with two double values named bank and fund.
 */
package com.evtavel.net.buz.entity.house.price_new;

public class HousErate {
    public String name;
    public double bank;
    public double fund;
}
