/*
 * Serializable category record with a sort label, intro text and three separate icon strings, all
 * public and null until assigned.
 */
package com.evtavel.net.buz.entity.Finds;

import java.io.Serializable;

public class ServictSort implements Serializable {
    public String icon;
    public String intro;
    public String sort;
    public String iconNormal;
    public String iconSelected;
}
