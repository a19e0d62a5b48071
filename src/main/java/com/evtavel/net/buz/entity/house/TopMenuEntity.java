package com.evtavel.net.buz.entity.house;

/**
 * 顶部筛选菜单
 */
public class TopMenuEntity {

    /** 菜单的一项 */
    public static class Data {
    }
}
