/*
 * Holds a renovation case detail response in two parts. data carries the case itself with its
 * company and room layouts. meta carries the list of related cases. Each related case uses its own
 * company type, separate from the one inside data. From code, data's fields can only be read,
 * except the room list, while the related-case types can be both read and written.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

/** 装修案例详情：data.rooms 为户型，meta.cases 为相关案例 */
public class CaseDetailBean {
    private DataBean data;
    private MetaBean meta;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    /**
     * The case shown on the detail page. Every field is a string except company and rooms, so area
     * is text rather than a number and must be parsed before any arithmetic.
     */
    public static class DataBean {
        private String title;
        private String thumb;
        private String style;
        /** 面积（㎡） */
        private String area;
        /** 户型 */
        private String room;
        /**
         * video, vr and panorama are three separate strings, so each kind of media is checked on
         * its own.
         */
        private String video;
        private String vr;
        /** 360 全景 */
        private String panorama;
        /** 装修公司 */
        private CompanyBean company;
        /**
         * The only field of DataBean with a setter, so callers can swap the layout list while
         * every other field stays read-only from code.
         */
        private List<RoomsBean> rooms;

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getStyle() {
            return style;
        }

        public String getArea() {
            return area;
        }

        public String getRoom() {
            return room;
        }

        public String getVideo() {
            return video;
        }

        public String getVr() {
            return vr;
        }

        public String getPanorama() {
            return panorama;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public List<RoomsBean> getRooms() {
            return rooms;
        }

        public void setRooms(List<RoomsBean> rooms) {
            this.rooms = rooms;
        }

        /** 做这个案例的装修公司 */
        public static class CompanyBean {
            /**
             * Numeric id of the company and the only non-text member here. The related-case
             * company type has no id at all.
             */
            private int id;
            private String name;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /** 户型 */
        public static class RoomsBean {
            /**
             * Every layout field is a string with a getter and setter, so a layout can be built or
             * edited field by field.
             */
            private String image;
            private String description;
            private String room;
            private String area;
            /** 朝向 */
            private String face;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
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

            public String getFace() {
                return face;
            }

            public void setFace(String face) {
                this.face = face;
            }
        }
    }

    /**
     * Extra data beside the main case. getCases returns whatever list was stored, which is null if
     * none was ever set.
     */
    public static class MetaBean {
        private List<CasesBean> cases;

        public List<CasesBean> getCases() {
            return cases;
        }

        public void setCases(List<CasesBean> cases) {
            this.cases = cases;
        }

        /**
         * One related case: the fields of DataBean except rooms, plus a numeric id, each with a
         * getter and setter, and a company of its own nested type.
         */
        public static class CasesBean {
            /**
             * An int that reads 0 when never set, so 0 cannot be told apart from a missing id
             * here.
             */
            private int id;
            private String title;
            private String thumb;
            private String style;
            private String area;
            private String room;
            private String video;
            private String vr;
            private String panorama;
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

            public CompanyBean getCompany() {
                return company;
            }

            public void setCompany(CompanyBean company) {
                this.company = company;
            }

            /**
             * Distinct from DataBean.CompanyBean though named alike. It holds only name and
             * avatar, and code must use this nested type for related cases.
             */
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
}
