package com.evtavel.net.buz.entity;

/**
 *  为了保存 cid 而需要的类
 */
public class CommentCid {
    /**
     * Both fields are public and may be left null.
     */
    public String cid;
    public MyComment comment;
}
