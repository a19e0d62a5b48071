/*
 * String fields for one listed item: image, time, nFirst, title, count and id.
 */
package com.evtavel.net.buz.entity.mine;

public class MeFind {
    public String img;
    public String timeCreate;
    public String nFirst;
    public String title;
    public String count;
    public String id;
}
