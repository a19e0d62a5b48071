/*
 * Holds four statistic lists for friends, three of StatisticsType entries and one of LabelTag
 * entries, each read and replaced through a getter and setter pair.
 */
package com.evtavel.net.buz.entity;

import java.util.ArrayList;
import java.util.List;

public class FriendStatistics {

    /**
     * Each list starts empty, so its getter returns a non-null list unless a setter has been
     * passed null.
     */
    private List<StatisticsType> type = new ArrayList<>();

    private List<StatisticsType> pcomp = new ArrayList<>();

    private List<StatisticsType> acomp = new ArrayList<>();

    private List<LabelTag> tag = new ArrayList<>();

    public List<LabelTag> getTag() {
        return tag;
    }

    public void setTag(List<LabelTag> tag) {
        this.tag = tag;
    }

    public List<StatisticsType> getPcomp() {
        return pcomp;
    }

    public void setPcomp(List<StatisticsType> pcomp) {
        this.pcomp = pcomp;
    }

    public List<StatisticsType> getAcomp() {
        return acomp;
    }

    public void setAcomp(List<StatisticsType> acomp) {
        this.acomp = acomp;
    }

    public List<StatisticsType> getType() {
        return type;
    }

    public void setType(List<StatisticsType> type) {
        this.type = type;
    }

    /**
     * Non-static, so each instance needs an enclosing FriendStatistics, whereas LabelTag is static
     * and does not.
     */
    public class StatisticsType{
        public String c;
        public String company;
        public String type;
    }
    public static class LabelTag{
        public String c;
        public String tag;
    }
}
