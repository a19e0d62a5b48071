/*
 * Holds a person's name and an image string.
 */
package com.evtavel.net.buz.entity;

public class ImomPeopelBean {
    public String name;
    public String img;
}
