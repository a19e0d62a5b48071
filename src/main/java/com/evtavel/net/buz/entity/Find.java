/*
 * Holds one discovery list entry.
 */
package com.evtavel.net.buz.entity;

public class Find {
    public String icon;
    public String title;
    public String count;
    public String time;
    public String viewCount;
    public String timeUpdate;
    public String topicId;
    public String name;

    /**
     * Sets only icon, title, count and time; viewCount, timeUpdate, topicId and name stay null
     * until assigned.
     */
    public Find(String icon, String title, String count, String time) {
        this.icon = icon;
        this.title = title;
        this.count = count;
        this.time = time;
    }

    public Find() {
    }

}
