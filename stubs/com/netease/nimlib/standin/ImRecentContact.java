/* Stand-in for the NetEase IM SDK (not served): one conversation in one account's recent list. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One account's conversation row. Most fields come from the latest message, and the unread count
 * is the number of distinct unread message ids.
 */
public class ImRecentContact implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    ImMessage recent;
    /** the messages received and not read yet */
    final Set<String> unread = new LinkedHashSet<>();
    private MsgStatusEnum msgStatus;
    private Map<String, Object> extension;
    private long tag;

    ImRecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return recent != null ? recent.getFromAccount() : null;
    }

    @Override
    public String getFromNick() {
        return recent != null ? recent.getFromNick() : null;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return recent != null ? recent.getUuid() : null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return recent != null ? recent.getMsgType() : null;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        if (msgStatus != null) {
            return msgStatus;
        }
        return recent != null ? recent.getStatus() : null;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {
        this.msgStatus = status;
    }

    @Override
    public int getUnreadCount() {
        return unread.size();
    }

    @Override
    public String getContent() {
        return recent != null ? recent.getContent() : null;
    }

    @Override
    public long getTime() {
        return recent != null ? recent.getTime() : 0;
    }

    @Override
    public MsgAttachment getAttachment() {
        return recent != null ? recent.getAttachment() : null;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
