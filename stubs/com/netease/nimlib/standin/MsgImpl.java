/* Stand-in for the NetEase IM SDK (not served): messages and conversations of the logged-in account. */
package com.netease.nimlib.standin;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MsgImpl implements MsgService, MsgServiceObserve {
    private final ObserverList<List<IMMessage>> receiveObservers = new ObserverList<>();
    private final ObserverList<IMMessage> statusObservers = new ObserverList<>();
    private final ObserverList<List<RecentContact>> recentObservers = new ObserverList<>();
    private final ObserverList<RecentContact> recentDeletedObservers = new ObserverList<>();
    private final ObserverList<RevokeMsgNotification> revokeObservers = new ObserverList<>();

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ImCore.attachmentParser = parser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        ImMessage m = (ImMessage) message;
        if (ImCore.account == null) {
            m.setStatus(MsgStatusEnum.fail);
            statusObservers.notify(m);
            return ImFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        // The message is marked success at once, with no sending state first. In the SDK the send
        // is asynchronous, and the final status reaches the status observers only after the server
        // answers.
        m.setStatus(MsgStatusEnum.success);
        upload(m);
        ImRecentContact recent;
        if (resend && ImServer.find(ImCore.account, m.getUuid()) != null) {
            recent = ImServer.recent(ImCore.account, m.getSessionType(), m.getSessionId());
        } else {
            recent = ImServer.store(m);
        }
        statusObservers.notify(m);
        notifyRecent(recent);
        return ImFuture.success(null);
    }

    /**
     * The attached file is "uploaded" to this device's storage: its address becomes the file's uri,
     * which is what goes to the receiver.
     */
    static void upload(IMMessage message) {
        // The SDK uploads the file to its own storage service and gives the message a download
        // address. Here the receiver gets a local file uri instead.
        if (message.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) message.getAttachment();
            if (TextUtils.isEmpty(file.getUrl()) && !TextUtils.isEmpty(file.getPath())) {
                file.setUrl(Uri.fromFile(new File(file.getPath())).toString());
            }
            message.setAttachStatus(AttachStatusEnum.transferred);
        }
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        ImMessage m = (ImMessage) message;
        ImRecentContact recent = ImServer.storeLocal(m, ImCore.account);
        if (notify) {
            List<IMMessage> list = new ArrayList<>(1);
            list.add(m);
            receiveObservers.notify(list);
            notifyRecent(recent);
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        ImMessage m = ImServer.find(ImCore.account, message.getUuid());
        // Only the logged-in account's own message, as it can still see it, can be recalled, and
        // with no time limit. The SDK refuses a recall once its configured recall window has
        // passed.
        if (m == null || ImCore.account == null || !ImCore.account.equals(m.getFromAccount())) {
            return ImFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        ImServer.remove(m);
        revokeObservers.notify(new RevokeMsgNotification(m));
        notifyRecent(ImServer.recent(ImCore.account, m.getSessionType(), m.getSessionId()));
        return ImFuture.success(null);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            ImMessage m = ImServer.find(ImCore.account, uuid);
            if (m != null) {
                list.add(m);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<ImMessage> all = ImServer.session(ImCore.account, anchor.getSessionType(), anchor.getSessionId());
        int index = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isTheSame(anchor)) {
                index = i;
                break;
            }
        }
        long time = anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            if (time == 0) {
                time = Long.MAX_VALUE;
            }
            for (int i = 0; i < all.size(); i++) {
                if (index >= 0 ? i < index : all.get(i).getTime() < time) {
                    found.add(all.get(i));
                }
            }
            // the ones nearest the anchor
            if (found.size() > limit) {
                found = new ArrayList<>(found.subList(found.size() - limit, found.size()));
            }
        } else {
            for (int i = 0; i < all.size(); i++) {
                if (index >= 0 ? i > index : all.get(i).getTime() > time) {
                    found.add(all.get(i));
                }
            }
            if (found.size() > limit) {
                found = new ArrayList<>(found.subList(0, limit));
            }
        }
        if (!asc) {
            Collections.reverse(found);
        }
        return ImFuture.success(found);
    }

    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        // No file is fetched here, and thumb is ignored: the status is simply set to transferred.
        // The SDK downloads the attachment, or its thumbnail when thumb is true.
        if (message.getAttachment() instanceof FileAttachment) {
            message.setAttachStatus(AttachStatusEnum.transferred);
            statusObservers.notify(message);
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<RecentContact>(ImServer.recents(ImCore.account));
        return ImFuture.success(list);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        ImRecentContact recent = ImServer.recent(ImCore.account, sessionType, account);
        if (recent != null && !recent.unread.isEmpty()) {
            recent.unread.clear();
            notifyRecent(recent);
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        for (ImRecentContact removed : ImServer.removeRecent(ImCore.account, recent.getSessionType(), recent.getContactId())) {
            recentDeletedObservers.notify(removed);
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        ImMessage m = ImServer.find(ImCore.account, message.getUuid());
        if (m == null) {
            return;
        }
        List<ImMessage> list = new ArrayList<>(1);
        list.add(m);
        ImServer.hide(ImCore.account, list);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        ImServer.hide(ImCore.account, ImServer.session(ImCore.account, sessionType, account));
    }

    @Override
    public void clearMsgDatabase(boolean clearRecent) {
        if (ImCore.account != null) {
            ImServer.hideAll(ImCore.account, clearRecent);
        }
    }

    /**
     * A message another device sent to this device's account: the observers hear of it, and, with
     * notifications on and the sender not muted, it shows in the status bar.
     */
    void received(ImMessage message, ImRecentContact recent) {
        List<IMMessage> list = new ArrayList<>(1);
        list.add(message);
        receiveObservers.notify(list);
        notifyRecent(recent);
        if (ImCore.notificationOn && ImServer.isNotify(ImCore.account, message.getFromAccount())) {
            MessageNotifier.show(message);
        }
    }

    private void notifyRecent(ImRecentContact recent) {
        if (recent != null) {
            List<RecentContact> list = new ArrayList<>(1);
            list.add(recent);
            recentObservers.notify(list);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.register(observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentDeletedObservers.register(observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        revokeObservers.register(observer, register);
    }
}
