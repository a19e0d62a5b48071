/*
 * Turns a recalled message into a local tip in the same conversation. onRevokeMessage builds the
 * tip, tags it with the given subgroup and housesCustomerService through ChatP2PTool, and saves it
 * locally. getRevokeTipContent picks the tip's wording from the recalled message's direction and
 * session type.
 */
package com.netease.nim.uikit.session.helper;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageHelper {

    /**
     * Created eagerly and shared by every caller; the class holds no state of its own.
     */
    private static final MessageHelper instance = new MessageHelper();

    public static MessageHelper getInstance() {
        return instance;
    }

    /**
     * Puts a recall notice where the recalled message was. The notice keeps the recalled message's
     * subgroup and housesCustomerService, so the conversation stays in the same group of the recent
     * list.
     */
    public void onRevokeMessage(IMMessage item, String subgroup, String housesCustomerService) {
        if (item == null) {
            return;
        }
        IMMessage tip = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
        tip.setContent(getRevokeTipContent(item));
        ChatP2PTool.setFriendMessage(tip, subgroup);
        ChatP2PTool.setHousesCustomerService(tip, housesCustomerService);
        // The tip is written to the local store only; nothing is sent to the other side.
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }

    /**
     * Outgoing messages get the first wording in any session. For incoming ones, a team chat puts
     * the sender's display name before the second wording, and any other session gets the third,
     * nameless wording.
     */
    private String getRevokeTipContent(IMMessage item) {
        if (item.getDirect() == MsgDirectionEnum.Out) {
            return "你撤回了一条消息";
        }
        if (item.getSessionType() == SessionTypeEnum.Team) {
            return UserInfoHelper.getUserDisplayName(item.getFromAccount()) + "撤回了一条消息";
        }
        return "对方撤回了一条消息";
    }
}
