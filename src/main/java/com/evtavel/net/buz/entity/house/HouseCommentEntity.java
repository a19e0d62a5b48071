/*
 * Carries a list of house comments in data alongside per-key tallies in count, both as public
 * lists that stay null until assigned.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

public class HouseCommentEntity implements Serializable{

    public List<HouseCommentList> data;
    public List<CommentCountList> count;

    public static class HouseCommentList implements Serializable{

        public String id;
        public String accid;
        public String comment;
        public String reviewsCount;
        public String likeCount;
        public String nick;
        public String photo;
        public String timeCreate;
        public boolean like;
    }

    public static class CommentCountList implements Serializable{

        public String key;
        /**
         * Primitive ints, so an absent value reads as 0 rather than null.
         */
        public int value;
        public int level;
    }
}
