/*
 * One connection entry whose cc and isCollect fields arrive as strings, with isCollect using 1 and
 * 0.
 */
package com.evtavel.net.buz.entity.mine;

public class MyConnection {

    public String accId;
    public String icon;
    public String nick;
    public String cc;           // 好友数量
    public String isCollect;    // 1表示已收藏该经纪人，0表示未收藏
}
