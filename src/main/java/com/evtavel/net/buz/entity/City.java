/*
 * A city, held as its name only, in one public field.
 */
package com.evtavel.net.buz.entity;

/** 城市 */
public class City {
    public String name;
}
