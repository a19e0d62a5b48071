/*
 * Holds one comment with its author fields, like state and count, the users who liked it, relation
 * tags, reply targets and child comments of the same type.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class MyComment {

    /**
     * accId : 用户id
     * cid : 评论id
     * content : 评论内容
     */

    public String cid;
    public String content;
    public String commentCount;

    public int isUped; //0:未点赞  1：已点赞

    public List<MyCommentUpBean> ups;

    public String nick;
    public String icon;
    public String job;
    public String accId;
    public String mobile;
    public String timeUpdate;
    public String upCount;
    public int gender;
    public String generation;
    /**
     * Using the same type lets a reply thread nest to any depth; the list stays null when no
     * children were supplied.
     */
    public List<MyComment> comments; // 规定固定格式是一个列表

    public List<TableBean> relation; // 赞啊, 回复啊等等
    public List<ReplyBean> replyAccId; //我的评论回复的人

    public MyComment(){
    }

    public MyComment(String nick, String content) {
        this.nick = nick;
        this.content = content;
    }

    @Override
    public String toString() {
        // Delegates to Object, so the output is the class name and hash code, not the field
        // values.
        return super.toString();
    }
}
