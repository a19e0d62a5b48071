/* Stand-in for the NetEase IM SDK (not served): messages, recent conversations and unread counts of the logged-in account. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Stores the message, delivers it to the other side and reports it to the observers. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Stores a message (a tip) only on this side; notify reports it as received. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Recalls a sent message: it is removed and the revoke observers are told. */
    InvocationFuture<Void> revokeMessage(IMMessage message);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /**
     * Messages of the anchor's session older (QUERY_OLD) or newer (QUERY_NEW) than the anchor, at most
     * limit of them, the nearest to the anchor. An anchor with time 0 queried QUERY_OLD starts from the
     * latest message. asc orders the result by time ascending, else descending.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** Attachments are local files here, so a download only marks the attachment transferred. */
    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** A null session type removes every conversation with that contact id. */
    void deleteRecentContact(RecentContact recent);

    void deleteChattingHistory(IMMessage message);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void clearMsgDatabase(boolean clearRecent);
}
