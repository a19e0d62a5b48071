/*
 * Holds a status code and a list of SubwayStationBean entries behind private fields with get/set
 * pairs; the getter returns the stored list itself.
 */
package com.evtavel.net.buz.entity.house;

import java.util.List;

public class SubwayStationEntity {

    private int code;
    private List<SubwayStationBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SubwayStationBean> getData() {
        return data;
    }

    public void setData(List<SubwayStationBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each bean needs an enclosing SubwayStationEntity and is built as
     * entity.new SubwayStationBean(). subwayStationId is an int that reads 0 until set.
     */
    public class SubwayStationBean {

        private String subwayStation;
        private int subwayStationId;

        public int getSubwayStationId() {
            return subwayStationId;
        }

        public void setSubwayStationId(int subwayStationId) {
            this.subwayStationId = subwayStationId;
        }

        public String getSubwayStation() {
            return subwayStation;
        }

        public void setSubwayStation(String subwayStation) {
            this.subwayStation = subwayStation;
        }
    }
}
