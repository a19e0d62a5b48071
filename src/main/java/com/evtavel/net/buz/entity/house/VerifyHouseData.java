/*
 * Groups a district, community, building, room string, double area and owner card number into one
 * serializable object.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;

public class VerifyHouseData implements Serializable {
    public String cityArea;//区域
    public String community;//小区名
    public String building;//楼栋
    public String roomStr;
    public double acreage;//建筑面积
    public String OwnerCardNo;//房本号
}
