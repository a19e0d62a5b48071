/*
 * Event carrying a comment's list position, an event code and the comment text.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 本Event的作用是 点击某个评论进入评论，IMomentDetailFragment
 */
public class IMomentDetailToCommentEvent {
    public int commentPosition;
    public int commentEvent;
    public String commentComment;

    /**
     * This omits the explicit super() call, which Java inserts anyway.
     */
    public IMomentDetailToCommentEvent() {
    }

    /**
     * Arguments run event code, position, text, which is not the field declaration order.
     */
    public IMomentDetailToCommentEvent(int commentEvent, int commentPosition, String commentComment) {
        super();
        this.commentEvent = commentEvent;
        this.commentComment = commentComment;
        this.commentPosition = commentPosition;
    }
}
