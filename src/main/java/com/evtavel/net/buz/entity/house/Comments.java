/*
 * Record for one comment with its replies, likes and reply targets; the three lists start empty
 * rather than null, so callers can iterate them right after construction. The five-argument
 * constructor turns a non-empty replyAcc into a single ReplyAccId entry. The three nested types
 * are inner classes bound to their Comments instance.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class Comments {

    public String accId;
    public String nick;
    public String content;
    public String timeUpdate;
    public String icon;
    public String isUped;
    public String upsCount;
    public String cid;
    public String commentsCount;
    /**
     * Initialized here, so objects built by either constructor start with empty lists.
     */
    public List<ReplyAccId> replyAccId = new ArrayList<>();
    public List<comments> comments = new ArrayList<>();
    public List<ups> ups = new ArrayList<>();


    public Comments(){
    }
    /**
     * Example: replyAcc "abc" adds one ReplyAccId whose nick is "abc" and whose accId and icon
     * stay null. When Tool.isEmptyStr reports replyAcc as empty, replyAccId stays an empty list.
     */
    public Comments(String accId, String nick, String content, String timeUpdate,String replyAcc) {
        this.accId = accId;
        this.nick = nick;
        this.content = content;
        this.timeUpdate = timeUpdate;
        if (!Tool.isEmptyStr(replyAcc)){
            // ReplyAccId is an inner class, so this new instance is bound to this Comments object;
            // code outside needs an outer instance to create one.
            ReplyAccId replyAccId=new ReplyAccId();
            replyAccId.nick=replyAcc;
            this.replyAccId.add(replyAccId);
        }
    }

    /**
     * Every field of this inner class is private and has no accessor, so code outside Comments
     * cannot read them except through reflection.
     */
    public class comments{

        private String cid;
        private String accId;
        private String nick;
        private String timeUpdate;
        private String replyAccId;
        private String content;
        private String icon;
        private String isUped;
        private String upCount;
        private String commentCount;

    }
    public class ups{
        public String upId;
        public String accId;
        public String nick;
        public String icon;
    }

    public class ReplyAccId{
        public String nick;
        public String accId;
        public String icon;
    }
}
