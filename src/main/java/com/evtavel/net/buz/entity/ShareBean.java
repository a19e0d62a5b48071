/*
 * Collects what a share screen shows, taken from a post, a life-service item or a decoration
 * entry, or given field by field. The constructors fill different subsets: only the post
 * constructor sets thumbPic, and the decoration constructor leaves parentType, price, shareUrl and
 * sort null.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.DecorationEntity;
import com.evtavel.net.buz.entity.house.LifeService;

/**
 * 分享界面的信息
 */

public class ShareBean {

    /**
     * parentType : 3
     * parentName : 车辆
     * price : 面议
     * content : 帖子内容
     * nick : 车主
     * thumbnail :
     * icon :
     * shareUrl :
     * sort : 1
     */

    public String parentType;
    public String parentName;
    public String price;
    public String content;
    public String nick;
    public String thumbnail;
    public String icon;
    public String shareUrl;
    public String sort;
    public String thumbPic;


    public ShareBean(String parentType, String parentName, String price, String content, String nick, String thumbnail, String icon, String shareUrl, String sort) {
        this.parentType = parentType;
        this.parentName = parentName;
        this.price = price;
        this.content = content;
        this.nick = nick;
        this.thumbnail = thumbnail;
        this.icon = icon;
        this.shareUrl = shareUrl;
        this.sort = sort;
    }

    /**
     * 帖子
     * @param item 帖子详情
     */
    public ShareBean(CircleDetailInfo item){
        // item must be non-null; a null argument throws NullPointerException at this first read.
        this.parentType = item.parentType;
        this.parentName = item.parentName;
        this.price = item.price;
        this.content = item.content;
        this.nick = item.nick;
        this.thumbnail = item.thumbnail;
        this.thumbPic =  item.thumbPic;
        this.icon = item.icon;
        this.shareUrl = item.shareUrl;
        this.sort = item.sort;
    }

    /**
     * 生活服务
     * @param item 生活服务
     */
    public ShareBean(LifeService item){
        this.parentType = item.parentType;
        // parentName is set to an empty string rather than read from the item, so it is never null
        // for life-service shares.
        this.parentName = "";
        this.price = item.price;
        this.content = item.content;
        this.nick = item.nick;
        this.thumbnail = item.thumbnail;
        this.icon = item.icon;
        this.shareUrl = item.shareUrl;
        this.sort = item.sort;
    }


    /**
     * 装修分享
     * @param item 装修信息
     */
    public ShareBean(DecorationEntity item){
        this.parentName = "";
        this.content = item.content;
        // Reads through item.user, so a decoration entry with a null user throws
        // NullPointerException here.
        this.nick = item.user.nickname;
        this.thumbnail = item.thumbnail;
        this.icon = item.user.icon;
    }
}
