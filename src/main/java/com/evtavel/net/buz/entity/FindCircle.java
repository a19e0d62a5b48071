/*
 * Holds one circle entry with author, title, text and pictures.
 */
package com.evtavel.net.buz.entity;

public class FindCircle {
    public String icon;
    public String nick;
    public String title;
    public String timeandphone;
    public String content;
    public String pics;
    public String accId;

    public FindCircle() {
    }

    /**
     * Leaves nick and accId null, so they must be assigned separately where an author is needed.
     */
    public FindCircle(String icon, String title, String timeandphone, String content, String pics) {
        this.icon = icon;
        this.title = title;
        this.timeandphone = timeandphone;
        this.content = content;
        this.pics = pics;
    }
}
