/*
 * Gson-mapped response for one decoration company. data describes the company itself, and
 * meta.cases lists its cases in the same shape as a case list entry, without the company object.
 * The company side has getters only, so its values come from Gson's reflection and cannot be
 * changed in code.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

/** 装修公司详情：meta.cases 为公司的案例 */
public class ZxgsDetail {
    /**
     * Has no setter; only Gson fills it.
     */
    private DataBean data;
    private MetaBean meta;

    /**
     * Null when the response carries no data object.
     */
    public DataBean getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    /** 公司本身 */
    public static class DataBean {
        /**
         * Every field here is read-only from outside and stays null when the JSON lacks its key.
         */
        private String name;
        private String thumb;
        private List<String> labels;
        private String cityArea;
        private String address;
        private String mobile;
        /** 公司介绍 */
        private String description;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        /**
         * Null, not empty, when no labels are sent.
         */
        public List<String> getLabels() {
            return labels;
        }

        public String getCityArea() {
            return cityArea;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Wraps the list of the company's cases.
     */
    public static class MetaBean {
        private List<CasesBean> cases;

        /**
         * Null when the company response has no cases key.
         */
        public List<CasesBean> getCases() {
            return cases;
        }

        public void setCases(List<CasesBean> cases) {
            this.cases = cases;
        }

        /**
         * Same fields as a case list entry, but without the nested company, because the company is
         * already known from data.
         */
        public static class CasesBean {
            private int id;
            private String title;
            private String thumb;
            private String style;
            private String area;
            private String room;
            private String video;
            private String vr;
            private String panorama;

            /**
             * Defaults to 0 when the case has no id.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getRoom() {
                return room;
            }

            public void setRoom(String room) {
                this.room = room;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVr() {
                return vr;
            }

            public void setVr(String vr) {
                this.vr = vr;
            }

            public String getPanorama() {
                return panorama;
            }

            public void setPanorama(String panorama) {
                this.panorama = panorama;
            }
        }
    }
}
