/*
 * Heat and view counts of a live room, both kept as strings, so they must be parsed before any
 * arithmetic.
 */
package com.evtavel.net.buz.entity;

/** 直播间通知扩展里的热度和观看人次 */
public class RdBean {
    private String likeCount;
    private String viewCount;

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
