/*
 * Stand-in for the NetEase IM SDK (not served): builds outgoing messages from the logged-in account, each
 * with a new uuid, the current time, direction Out and status sending.
 */
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImMessage;

import java.io.File;
import java.util.HashMap;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        ImMessage message = new ImMessage(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDisplayName(displayName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        attachment.setWidth(Math.max(options.outWidth, 0));
        attachment.setHeight(Math.max(options.outHeight, 0));
        ImMessage message = new ImMessage(sessionId, sessionType, MsgTypeEnum.image);
        message.setContent("[图片]");
        message.setAttachment(attachment);
        message.setAttachStatus(AttachStatusEnum.transferring);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, content, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment, CustomMessageConfig config) {
        ImMessage message = new ImMessage(sessionId, sessionType, MsgTypeEnum.custom);
        message.setContent(content);
        message.setAttachment(attachment);
        message.setConfig(config);
        return message;
    }

    /** A tip (a grey line in the conversation); it is saved with saveMessageToLocal, not sent. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        ImMessage message = new ImMessage(sessionId, sessionType, MsgTypeEnum.tip);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    /** A query anchor: no content, only the session and the time to query from. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        ImMessage message = new ImMessage(sessionId, sessionType, MsgTypeEnum.text);
        message.setTime(time);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    /** A copy of the message for another conversation, with the same content and attachment. */
    public static IMMessage createForwardMessage(IMMessage source, String sessionId, SessionTypeEnum sessionType) {
        ImMessage message = new ImMessage(sessionId, sessionType, source.getMsgType());
        message.setContent(source.getContent());
        message.setAttachment(source.getAttachment());
        message.setConfig(source.getConfig());
        message.setPushContent(source.getPushContent());
        if (source.getRemoteExtension() != null) {
            message.setRemoteExtension(new HashMap<>(source.getRemoteExtension()));
        }
        if (source.getAttachment() != null) {
            message.setAttachStatus(AttachStatusEnum.transferred);
        }
        return message;
    }
}
