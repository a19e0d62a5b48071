/*
 * Gson-mapped list of decoration cases. Each DataBean carries its title, thumbnail, layout details
 * and optional media strings, plus a nested CompanyBean for the company that did the work. The
 * class holds plain data with accessors and has no logic of its own.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

/** 装修案例列表 */
public class ZxABean {
    /**
     * Null, not empty, when the JSON has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so a case without an id reads as 0 and cannot be told apart from a real
         * id of 0.
         */
        private int id;
        private String title;
        private String thumb;
        /** 户型 */
        private String room;
        /** 面积（㎡） */
        private String area;
        /**
         * Style, video and vr are separate optional strings; Gson leaves each one null when its
         * key is missing.
         */
        private String style;
        private String video;
        private String vr;
        /** 360 全景 */
        private String panorama;
        /**
         * Null when the JSON item has no company object, so getCompany() callers must check before
         * reading the name or avatar.
         */
        private CompanyBean company;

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

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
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

        public CompanyBean getCompany() {
            return company;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        /** 装修公司 */
        public static class CompanyBean {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
