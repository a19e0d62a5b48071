/*
 * Holds a moment's detail view: the moment itself, its comments with their reply targets, the ups
 * entries, and two total counts kept as strings. comments and ups start as empty lists, so they
 * are non-null until replaced.
 */
package com.evtavel.net.buz.entity;

import java.util.ArrayList;
import java.util.List;

public class ImomentDetail {

    public String commentsCount;
    public String upsCount;

    public Moments moments;
    public List<Comments> comments = new ArrayList<Comments>();
    public List<Ups> ups = new ArrayList<Ups>();

    public class Moments {
        public String content;
        public String timeUpdate;
        public String tags;
        public String accId;
        public String location;
        public String pics;
    }

    public class Comments {
        public String commentsCount;
        public String upsCount;
        public String timeUpdate;
        public String cid;
        public String accId;
        public String nick;
        public String icon;
        public String content;
        public List<ReplyAccId> replyAccId = new ArrayList<ReplyAccId>();
        public Comments() {}
        /**
         * Stores the given replyAccId list itself in place of the default empty list, so passing
         * null leaves the field null and later changes to the caller's list show here.
         * commentsCount, upsCount and timeUpdate stay null.
         */
        public Comments(final String cid, final String accId, final String nick, final String icon,
                        final String content, final List<ReplyAccId> replyAccId) {
            this.cid = cid;
            this.accId = accId;
            this.nick = nick;
            this.icon = icon;
            this.content = content;
            this.replyAccId = replyAccId;
        }

        /**
         * Nested inside the inner Comments class, so creating one needs a Comments instance, which
         * in turn needs an ImomentDetail; HouseDetail also uses this type for its replies.
         */
        public class ReplyAccId {
            public ReplyAccId() {
            }

            public ReplyAccId(final String accId, final String nick, final String icon) {
                this.accId = accId;
                this.nick = nick;
                this.icon = icon;
            }

            public String accId;
            public String nick;
            public String icon;

        }
    }

    public class Ups {
        public String upid;
        public String accId;
        public String nick;
        public String icon;
        public Ups() {}
        public Ups(String upid, final String accId, final String nick, final String icon) {
            this.upid = upid;
            this.accId = accId;
            this.nick = nick;
            this.icon = icon;
        }
    }
}
