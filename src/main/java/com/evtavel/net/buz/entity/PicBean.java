/*
 * One image URL with its width and height as ints.
 */
package com.evtavel.net.buz.entity;

public class PicBean {
    public String url;
    public int width;
    public int height;
}
