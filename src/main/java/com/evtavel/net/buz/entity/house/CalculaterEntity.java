/*
 * Row holder built only through its three-argument constructor, with an int month and the doubles
 * yuegong and shenyu; the fields stay public and can change after construction.
 */
package com.evtavel.net.buz.entity.house;

public class CalculaterEntity {
    public int month;
    public double yuegong;
    public double shenyu;

    public CalculaterEntity(int month, double yuegong, double shenyu) {
        this.month = month;
        this.yuegong = yuegong;
        this.shenyu = shenyu;
    }
}
