/*
 * Holds one subway line in private fields behind getters and setters: a name, an int id and a list
 * of SubwayStationBean entries. Each station has a selection flag, a name and an id. Neither class
 * implements Serializable, and the stations carry no coordinates.
 */
package com.evtavel.net.buz.entity.house;

import java.util.List;

public class HouseWantSubway {

    private String subwayLine;
    private int subwayLineId;
    /**
     * Null until setSubwayStation runs; the getter returns the stored list itself.
     */
    private List<SubwayStationBean> subwayStation;


    public int getSubwayLineId() {
        return subwayLineId;
    }

    public void setSubwayLineId(int subwayLineId) {
        this.subwayLineId = subwayLineId;
    }

    public List<SubwayStationBean> getSubwayStation() {
        return subwayStation;
    }

    public void setSubwayStation(List<SubwayStationBean> subwayStation) {
        this.subwayStation = subwayStation;
    }

    public String getSubwayLine() {
        return subwayLine;
    }

    public void setSubwayLine(String subwayLine) {
        this.subwayLine = subwayLine;
    }

    /**
     * The selection flag defaults to false and setSelected assigns it as given; nothing here links
     * one station's flag to another's or to the line.
     */
    public static class SubwayStationBean {

        private boolean isSelected;
        private String subwayStation;
        private int subwayStationId;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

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
