/*
 * Pairs a display name with an int icon id and a house list id, with toString for logs.
 */
package com.evtavel.net.buz.entity;

public class HouseMainIconBean  {

    public String name;
    public int iconId;
    public int houseListId;

    /**
     * Takes iconId first and name second, unlike the field order, so arguments must follow this
     * signature.
     */
    public HouseMainIconBean(int iconId, String name,int houseListId) {
        this.iconId = iconId;
        this.name = name;
        this.houseListId = houseListId;
    }

    @Override
    public String toString() {
        return "HouseMainIconBean{" +
                "name='" + name + '\'' +
                ", iconId=" + iconId +
                ", houseListId=" + houseListId +
                '}';
    }
}
