/*
 * Holds one item from the current user's own lists, with its type, collected type and target id
 * kept as strings. Each Ups entry carries only an account id and an icon.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class Mine {
    public String ship;
    public String city;
    public String icon;
    public String content;
    public String nick;
    public String type; // 1:我的名片    2：我的车
    public String img;
    public String parentType; // 这个parentType是当前收藏的房源类型 1-4的ParentType
    public String momentCount; // 帖子数
    public String parentId; // 1-5为是(一手二手租房求租)的房源ID ，6好房源Code ，7帖子ID（动态，问答等）
    public String accId; // 收藏者ID
    public String mid; // id
    public String collectId;
    public String title;
    public List<Ups> ups;
    /**
     * Ups is a non-static inner class, so its instances belong to an enclosing Mine.
     */
    public class Ups{
        public String accId;
        public String icon;
    }
}
