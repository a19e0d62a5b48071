package com.evtavel.net.buz.entity;

/**
 * version is an int, so a missing value reads as 0, meaning no update.
 */
public class SystemMessageEntity {
    public String content;
    public String title;
    public String company; // 发送消息的公司
    public String date;
    public int version; //(0:无更新 1:轻更新 2:中更新 3:强更新)
}
