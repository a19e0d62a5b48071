/*
 * Wraps a key, a value and a list of room groups, reusing NewHouseDetailEntity's CommunityRoomArr
 * instead of declaring its own type.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

public class NhouseAllImgListEntity implements Serializable {

    public List<NewHouseDetailEntity.DataBean.CommunityRoomArr> data;
    public String key;
    public String value;
}
