/*
 * Stand-in for the NetEase IM SDK (not served): a message as stored. The sender and the target are kept;
 * the session id and the direction are worked out for whichever account is logged in when asked.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;
import java.util.UUID;

public class ImMessage implements IMMessage {
    private final String uuid;
    private final String target;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String fromAccount;
    private final String fromNick;
    private long time;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private String content;
    private MsgAttachment attachment;
    /** the attachment as a receiver reads it: parsed from its JSON by the app's parser */
    private transient MsgAttachment receivedAttachment;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> remoteExtension;
    private String pushContent;
    private CustomMessageConfig config;

    /** A new message from the logged-in account to target (an account, a team id or a room id). */
    public ImMessage(String target, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this(ImCore.account, target, sessionType, msgType);
    }

    private ImMessage(String fromAccount, String target, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.uuid = UUID.randomUUID().toString().replace("-", "");
        this.target = target;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        UserInfo me = ImServer.getUser(fromAccount);
        this.fromNick = me != null ? me.getName() : null;
        this.time = System.currentTimeMillis();
    }

    /** The same message as sent by another account (from another device), with a new uuid. */
    ImMessage(String fromAccount, ImMessage source) {
        this(fromAccount, source.target, source.sessionType, source.msgType);
        this.content = source.content;
        this.attachment = source.attachment;
        this.remoteExtension = source.remoteExtension;
        this.pushContent = source.pushContent;
        this.config = source.config;
        this.attachStatus = source.attachStatus;
    }

    /** the account or team the message was sent to */
    public String getTarget() {
        return target;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionIdFor(ImCore.account);
    }

    /** the session this message belongs to in the given account's conversation list */
    public String sessionIdFor(String account) {
        if (sessionType == SessionTypeEnum.P2P && fromAccount != null && !fromAccount.equals(account)) {
            return fromAccount;
        }
        return target;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return fromAccount == null || fromAccount.equals(ImCore.account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The sender sees the attachment it built; a receiver sees what the registered parser makes of
     * the attachment's JSON (custom messages), as the SDK hands received attachments to the app.
     */
    @Override
    public MsgAttachment getAttachment() {
        boolean mine = fromAccount == null || fromAccount.equals(ImCore.account);
        if (msgType == MsgTypeEnum.custom && attachment != null && !mine && ImCore.attachmentParser != null) {
            if (receivedAttachment == null) {
                receivedAttachment = ImCore.attachmentParser.parse(attachment.toJson(true));
            }
            return receivedAttachment;
        }
        return attachment;
    }

    @Override
    public String getAttachStr() {
        MsgAttachment shown = getAttachment();
        return shown == null ? null : shown.toJson(false);
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }
}
