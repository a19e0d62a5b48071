/*
 * Holds one post in a user's activity feed: author details, text, pictures, tags, flags for top,
 * essence, liked and collected, plus relation tags and reply targets, with the flags kept as
 * strings.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class MeActive {

    public String generation;

    public String cover;
    public String thumbnail;
    public String timeUpdate; //帖子更新时间
    /**
     * Starts as "0", the not-collected value, until something assigns it.
     */
    public String isCollected = "0"; // 是否被收藏  1：收藏  0：未收藏

    public String accId;
    public String nick;
    public String icon;
    public String gender;

    public String mid;
    public String content;
    public String shareUrl;
    public String isTop;//是否置顶
    public String cityId;

    public String sort;//动态类型

    public String isEssence;//是否是精华

    public String isUped; //0:未点赞  1：已点赞

    public List<String> pics;

    public String tags;//标签

    public List<TableBean> relation; // 赞啊, 回复啊等等

    public List<MeActive.MeReply> replyAccId;

    /**
     * MeReply is a non-static inner class, so each instance belongs to an enclosing MeActive.
     */
    public class MeReply{
        public String accId;
        public String nick;
        public String icon;
    }
}
