/*
 * Helpers for one-to-one NIM chat: one builds a text message tagged with a subgroup remote
 * extension, the other clears a P2P session's unread count.
 */
package com.evtavel.net.buz.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 云信P2P会话工具类
 */
public class ChatP2PTool {

    /**
     * 根据给定数据创建一个好友消息
     * @param sessionId 聊天对象帐号
     * @param msg 消息内容
     * @param isPubGroup 为 true 时 subgroup 为 "1"，否则为 "2"
     */
    public static IMMessage getFriendMessage(String sessionId, String msg, boolean isPubGroup) {
        // A null message body becomes an empty string before the NIM builder receives it.
        msg = (msg == null) ? "" : msg;

        //创建文本消息
        IMMessage message = MessageBuilder.createTextMessage(
                sessionId,              // 聊天对象帐号
                SessionTypeEnum.P2P,    // 聊天类型，单聊
                msg             // 文本内容
        );

        //远程拓展字段
        Map<String, Object> remoteExtension = new HashMap<String, Object>();
        // subgroup is sent as 1 for true and 2 for false.
        remoteExtension.put("subgroup", isPubGroup ? "1" : "2");
        message.setRemoteExtension(remoteExtension);

        return message;
    }

    /**
     * 清除未读数
     */
    public static void clearUnreadCount(String name) {
        // A null account falls back to the string PlaceholderUtil returns for the key
        // comment_favour_sys.
        name = (name == null) ? PlaceholderUtil.getPlaceholder(Tool.getContext(), "comment_favour_sys") : name;
        NIMClient.getService(MsgService.class).clearUnreadCount(name, SessionTypeEnum.P2P);
    }
}
