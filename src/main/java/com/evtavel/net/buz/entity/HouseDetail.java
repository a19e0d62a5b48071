/*
 * Holds one house listing's detail: listing fields kept as strings, report counters in RCount, and
 * a list of comments.
 */
package com.evtavel.net.buz.entity;

import java.util.ArrayList;
import java.util.List;

public class HouseDetail {
    public String contacts;
    public String info;
    public String icon;
    public String cityId;
    public String cityAreaId;
    public String houseRoom;
    public String acreage;
    public String describe;
    public String id;
    public String url;
    public String rentType;
    public String type;
    public String timeCreate;
    public String nick;
    public String accId;
    public String mobile;
    public String timeUpdate;
    public String price;
    public RCount r_count;

    public String houseType1;
    public String houseType2;
    /**
     * isCollect and isShowPhone are strings, so any check on them compares text, not ints.
     */
    public String isCollect;
    public String isShowPhone;
    public List<Comments> comment;
    public String state;

    public class Comments {
        public String cid;
        public String accId;
        public String nick;
        public String icon;
        public String content;
        public String commentsCount;
        public String upsCount;
        public String timeUpdate;
        /**
         * Uses ImomentDetail.Comments.ReplyAccId, not the ReplyAccId nested in this class, so
         * reply entries share the moment-detail type; the list starts empty rather than null.
         */
        public List<ImomentDetail.Comments.ReplyAccId> replyAccId = new ArrayList<ImomentDetail.Comments.ReplyAccId>();

        public class ReplyAccId {
            public String accId;
            public String nick;
            public String icon;
        }
    }

    /**
     * Non-static inner class, like Comments, so every instance is bound to an enclosing
     * HouseDetail.
     */
    public class RCount {
        public int count;
        public int ar_count;
        public int hr_count;
        public int pr_count;
        public int rr_count;
    }
}
