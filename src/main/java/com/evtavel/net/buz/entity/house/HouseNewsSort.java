/*
 * A simple holder of a news category. The three-argument constructor leaves id and type null, and
 * the empty constructor leaves all five fields null.
 */
package com.evtavel.net.buz.entity.house;

public class HouseNewsSort {

    public String typeId;
    public String name;
    public String channelId;
    public String id;
    public String type;

    public HouseNewsSort(String typeId, String name, String channelId) {
        this.typeId = typeId;
        this.name = name;
        this.channelId = channelId;
    }

    public HouseNewsSort(){}
}
