/*
 * Holds a status code and three lists of the same CircleDetailInfo type behind private fields with
 * get/set pairs; only the field name tells data, data1 and data2 apart. Getters return the stored
 * list itself, so changes made through a returned list show in the entity, and setters keep the
 * caller's reference.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.CircleDetailInfo;

import java.util.List;

public class NewHouseNewsAndCommentsEntity {

    private int code;
    private List<CircleDetailInfo> data;
    private List<CircleDetailInfo> data1;
    private List<CircleDetailInfo> data2;

    /**
     * code is a primitive int, so it reads 0 until setCode runs.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CircleDetailInfo> getData() {
        return data;
    }

    public void setData(List<CircleDetailInfo> data) {
        this.data = data;
    }

    public List<CircleDetailInfo> getData1() {
        return data1;
    }

    public void setData1(List<CircleDetailInfo> data1) {
        this.data1 = data1;
    }

    public List<CircleDetailInfo> getData2() {
        return data2;
    }

    public void setData2(List<CircleDetailInfo> data2) {
        this.data2 = data2;
    }
}
