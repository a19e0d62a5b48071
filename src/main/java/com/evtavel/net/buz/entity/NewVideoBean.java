/*
 * Holds a page of live or video entries under data, each with its display fields, its anchor and,
 * for ad slots, two lists of adverts. Every type here implements Serializable, so an entry can be
 * serialized with Java serialization. The advert lists reuse the advert type of the house module.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.HouseDefault;
import java.io.Serializable;
import java.util.List;

/** 直播/视频列表（/api/live 等返回的 data） */
public class NewVideoBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一场直播或一个视频。type：0 预告，1 直播中，2 回放；screen 为 1 是竖屏 */
    public static class DataBean implements Serializable {
        /** 列表里的广告位条目（不是直播） */
        public boolean isAdvSlot1;
        /**
         * Two lists of adverts held beside the live fields, public and also reachable through
         * accessors. Since the entry is Serializable, each element must be Serializable as well or
         * serializing fails at runtime.
         */
        public List<HouseDefault.DataBean.AvdBean> advTop1;
        public List<HouseDefault.DataBean.AvdBean> advTop2;
        /**
         * id, type, screen, count and duration are ints that read 0 when never set. An entry
         * without a type therefore reads as a preview (type 0), and one without a screen reads as
         * not portrait.
         */
        private int id;
        private String title;
        private String desc;
        private String cover;
        private int type;
        private int screen;
        private int count;
        private int duration;
        /**
         * startedAt is text as received; nothing here parses it into a time.
         */
        private String startedAt;
        private String tag;
        private String shareUrl;
        /**
         * The anchor of the entry. It is null when never set, so read it only after a null check.
         */
        private UserBean user;

        public List<HouseDefault.DataBean.AvdBean> getAdvTop1() {
            return advTop1;
        }

        public void setAdvTop1(List<HouseDefault.DataBean.AvdBean> advTop1) {
            this.advTop1 = advTop1;
        }

        public List<HouseDefault.DataBean.AvdBean> getAdvTop2() {
            return advTop2;
        }

        public void setAdvTop2(List<HouseDefault.DataBean.AvdBean> advTop2) {
            this.advTop2 = advTop2;
        }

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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getStartedAt() {
            return startedAt;
        }

        public void setStartedAt(String startedAt) {
            this.startedAt = startedAt;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /** 主播 */
        public static class UserBean implements Serializable {
            /**
             * Spelled accid, unlike accId in User and BlackUser, so the two cannot be read through
             * the same accessor name.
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
