/*
 * Gson-mapped list of decoration companies. Each entry holds an id, name, thumbnail, label list,
 * area text and a recent consult count, and is read through plain accessors.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

/** 装修公司列表 */
public class ZxGsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is a primitive that defaults to 0, while consultCount is a boxed Integer that
         * stays null when absent.
         */
        private int id;
        private String name;
        private String thumb;
        /**
         * Null when the key is missing; each label is shown as a plain string.
         */
        private List<String> labels;
        private String cityArea;
        /** 近期咨询人数 */
        private Integer consultCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        public String getCityArea() {
            return cityArea;
        }

        public void setCityArea(String cityArea) {
            this.cityArea = cityArea;
        }

        /**
         * May return null, so unboxing it straight into an int throws when the count was not sent.
         */
        public Integer getConsultCount() {
            return consultCount;
        }

        public void setConsultCount(Integer consultCount) {
            this.consultCount = consultCount;
        }
    }
}
