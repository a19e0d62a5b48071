/*
 * Holds one comment thread as plain public fields: detail is the comment itself, answerList groups
 * reply items under an id, and commentList is a flat list of further comments. The three nested
 * comment types carry identical fields but are separate classes, so code that handles them must
 * treat each type on its own or copy fields between them. Counts such as reviewsCount and
 * likeCount are Strings and must be parsed before any arithmetic.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

public class HouseCommentDetailEntity implements Serializable{

    public DetailBean detail;
    public List<AnswerListBean> answerList;
    public List<CommentListBean> commentList;

    public static class DetailBean implements Serializable{

        public String id;
        public String accid;
        public String fatherId;
        public String fatherNick;
        public String comment;
        public String reviewsCount;
        public String likeCount;
        public String nick;
        public String photo;
        public String timeCreate;
        public boolean like;
    }

    public static class AnswerListBean implements Serializable{

        public String id;
        /**
         * Each answer group owns its own list of ItemsBean; the list is not initialised, so it is
         * null until assigned.
         */
        public List<ItemsBean> items;

        public static class ItemsBean implements Serializable{

            public String id;
            public String accid;
            public String fatherId;
            public String fatherNick;
            public String comment;
            public String reviewsCount;
            public String likeCount;
            public String nick;
            public String photo;
            public String timeCreate;
            public boolean like;
        }
    }

    public static class CommentListBean implements Serializable{

        public String id;
        public String accid;
        public String fatherId;
        public String fatherNick;
        public String comment;
        public String reviewsCount;
        public String likeCount;
        public String nick;
        public String photo;
        public String timeCreate;
        public boolean like;
    }

}
