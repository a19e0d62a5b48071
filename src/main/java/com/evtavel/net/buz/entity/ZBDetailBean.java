/*
 * Holds the detail of one live session under data. This covers its display fields, playback and
 * share addresses, chat room and reminder state. It also covers the linked property with its name
 * and house type, the editors who may post graphic updates, and the anchor. Every type here is
 * Serializable. The anchor type is separate from the one in NewVideoBean, though it holds the same
 * three fields.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;
import java.util.List;

/** 直播详情（/api/live/{id}）。type：0 预告，1 直播中，2 回放；screen 为 1 是竖屏 */
public class ZBDetailBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String desc;
        private String cover;
        /**
         * type and screen are ints that read 0 when never set. A missing type therefore looks like
         * a preview, and a missing screen looks like not portrait.
         */
        private int type;
        private int screen;
        /**
         * count and like are Integer and may be null. Assigning getCount() or getLike() to an int
         * unboxes the value and throws NullPointerException when it is null.
         */
        private Integer count;
        /** 热度 */
        private Integer like;
        /**
         * startedAt is text as received; nothing here parses it.
         */
        private String startedAt;
        /** 回放地址 */
        private String url;
        private String shareUrl;
        /** 聊天室 id */
        private int roomId;
        /** 0 未预约提醒 */
        private int isRemind;
        /** 所属楼盘 id，"0" 为无 */
        private String communityId;
        /**
         * The linked property object. communityId above holds its id as text, so the no-property
         * check is an equals test against "0", not a numeric compare.
         */
        private CommunityBean community;
        /** 可发图文直播的小编帐号 */
        private List<String> editor;
        /**
         * The anchor. It is null when never set.
         */
        private UserBean user;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getScreen() {
            return screen;
        }

        public void setScreen(int screen) {
            this.screen = screen;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getLike() {
            return like;
        }

        public void setLike(Integer like) {
            this.like = like;
        }

        public String getStartedAt() {
            return startedAt;
        }

        public void setStartedAt(String startedAt) {
            this.startedAt = startedAt;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public void setCommunity(CommunityBean community) {
            this.community = community;
        }

        /**
         * Returns the stored list itself, so the result is null when never set, and a caller's
         * changes to the list change this bean.
         */
        public List<String> getEditor() {
            return editor;
        }

        public void setEditor(List<String> editor) {
            this.editor = editor;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /** 直播的楼盘 */
        public static class CommunityBean implements Serializable {
            private String name;
            /**
             * An int that reads 0 when never set.
             */
            private int houseType1;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getHouseType1() {
                return houseType1;
            }

            public void setHouseType1(int houseType1) {
                this.houseType1 = houseType1;
            }
        }

        /** 主播 */
        public static class UserBean implements Serializable {
            /**
             * Spelled accid, like the anchor in NewVideoBean and unlike accId in User.
             */
            private String accid;
            private String name;
            private String photo;

            public String getAccid() {
                return accid;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
