/*
 * Selectable area entry with an id, a name, a verifyType text code and a verify boolean that
 * starts false.
 */
package com.evtavel.net.buz.entity.house;

/**
 * 区域实体类
 */
public class CityVerifyArea {

    public String verifyType; // 1城市2组团3板块 先用类型来过滤

    public String id;
    public String name;
    public boolean verify; // false未选



}
