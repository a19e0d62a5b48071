/*
 * Static helpers for IM messages and recent contacts. Some read and write two string entries,
 * "subgroup" and "housesCustomerService", in a message's remote extension map, and build P2P text
 * messages that start with subgroup "1". Others check whether a recent contact's latest message
 * carries a "wkext" extension entry, or compare a contact id string with values read from the app
 * manifest meta-data through PlaceholderUtil. createMoShengRen wraps an existing recent contact so
 * it appears under the "moshengren_key" placeholder id with a given unread count.
 */
package com.netease.nim.uikit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.evtavel.Consts;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatP2PTool {
    //设置remoteExtension中的 subgroup，为空或 -1 时用 2
    static public IMMessage setFriendMessage(IMMessage message, String subgroup) {
        // A null, empty or "-1" argument becomes "2".
        if (TextUtils.isEmpty(subgroup) || subgroup.equals("-1")) {
            subgroup = "2";
        }
        //当发送文本消息时，通过以下方式添加远程扩展字段：
        Map<String, Object> map = message.getRemoteExtension();
        // An existing non-empty subgroup is kept. An empty one is overwritten with the argument,
        // using the same default of "2".
        if (map != null && map.containsKey("subgroup")) {
            // Only the empty-string case is repaired. A present, non-empty value such as "1" from
            // getFriendMessage is left alone, so the argument has no effect.
            if (map.get("subgroup").equals("")) {
                Log.e("发送消息的时候，subgroup有但是为空", "再添加一次");
                map.put("subgroup", subgroup);
                message.setRemoteExtension(map);
            }
        } else {
            Log.e("发送消息的时候，subgroup为空", "第一次添加 subgroup== " + subgroup);
            // A message with no remote extension yet gets a new map. For example,
            // setFriendMessage(msg, "-1") on such a message leaves it with {subgroup: "2"}.
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("subgroup", subgroup);
            Log.e("发送消息的时候，subgroup为空", "第一次添加后 subgroup== " + subgroup);
            message.setRemoteExtension(map);
        }
        return message;
    }

    //设置remoteExtension中的 housesCustomerService
    static public IMMessage setHousesCustomerService(IMMessage message, String housesCustomerService) {
        // Unlike setFriendMessage, there is no default value here: a null or empty argument
        // returns the message unchanged.
        if (TextUtils.isEmpty(housesCustomerService)) {
            return message;
        }
        //当发送文本消息时，通过以下方式添加远程扩展字段：
        Map<String, Object> map = message.getRemoteExtension();
        // Follows the same rule as subgroup: an existing non-empty value wins, an existing empty
        // value is overwritten, and a missing key is added.
        if (map != null && map.containsKey("housesCustomerService")) {
            if (map.get("housesCustomerService").equals("")) {
                map.put("housesCustomerService", housesCustomerService);
                message.setRemoteExtension(map);
            }
        } else {
            Log.e("发送消息的时候，comminityId为空", "第一次添加 comminityId==" + housesCustomerService);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("housesCustomerService", housesCustomerService);
            message.setRemoteExtension(map);
        }
        return message;
    }

    // 创建一个文本消息
    static public IMMessage getFriendMessage(String accout, String text) {
        if (text == null) {
            text = "";
        }
        // Null text becomes "", so a message is always built.
        IMMessage message = MessageBuilder.createTextMessage(accout, SessionTypeEnum.P2P, text);
        //当发送文本消息时，通过以下方式添加远程扩展字段：
        Map<String, Object> map = new HashMap<>();
        map.put("subgroup", "1");
        message.setRemoteExtension(map);
        return message;
    }

    //取remoteExtension中的 subgroup，没有时返回 -1
    static public int getIMMessageSubgroup(IMMessage imMessage) {
        // The result stays -1 when there is no extension, no "subgroup" key, an empty-string
        // value, or a value that is neither an Integer nor a String.
        int subgroup = -1;
        Map<String, Object> remoteExtension = imMessage.getRemoteExtension();
        if (remoteExtension != null && remoteExtension.containsKey("subgroup")) {
            if (!remoteExtension.get("subgroup").equals("")) {
                // Both stored forms are accepted. The String "2" written by setFriendMessage
                // returns 2. A String that is not a number makes Integer.valueOf throw
                // NumberFormatException, which reaches the caller.
                if (remoteExtension.get("subgroup") instanceof Integer) {
                    subgroup = (int) remoteExtension.get("subgroup");
                } else if (remoteExtension.get("subgroup") instanceof String) {
                    subgroup = Integer.valueOf((String) remoteExtension.get("subgroup"));
                }
            } else {
                Log.e("subgroup===", "subgroup是空字符串");
            }
        }
        return subgroup;
    }

    //取remoteExtension中的housesCustomerService
    static public String getHousesCustomerService(IMMessage imMessage) {
        // Returns "" when the extension or key is missing. A stored value is cast to String, so a
        // null value returns null and a value of another type throws ClassCastException.
        String housesCustomerService = "";
        Map<String, Object> remoteExtension = imMessage.getRemoteExtension();
        if (remoteExtension != null && remoteExtension.containsKey("housesCustomerService")) {
            housesCustomerService = (String) remoteExtension.get("housesCustomerService");
        }
        Log.e("getHousesCusto", "housesCustomerService===" + housesCustomerService);
        return housesCustomerService;
    }

    /**
     * 是否是调用工作台模块接口的消息
     */
    static public boolean isWorkSysIMMessage(RecentContact recentContact) {
        boolean ret = false;
        // Looks up the contact's latest message by its uuid with the SDK's blocking query, which
        // runs on the calling thread.
        String msgID = recentContact.getRecentMessageId();
        List<String> uuidList = new ArrayList<>(1);
        uuidList.add(msgID);

        List<IMMessage> msgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
        if (null != msgList && !msgList.isEmpty()) {
            IMMessage msg = msgList.get(0);
            Map<String, Object> map = msg.getRemoteExtension();
            // Only the presence of the "wkext" key matters, not its value. A message that is not
            // found locally gives false.
            if (null != map && map.containsKey("wkext")) {
                ret = true;
            }

        }

        return ret;
    }

    /**
     * This and the next four predicates compare the given id with the manifest meta-data value
     * "com.evtavel.net.buz." plus the suffix shown, read through the context from Consts.
     */
    static public boolean isSys(String toString) {
        return TextUtils.equals(toString, PlaceholderUtil.getPlaceholder(Consts.getContext(), "sys_msg"));
    }

    static public boolean isSubscription(String toString) {
        return TextUtils.equals(toString, PlaceholderUtil.getPlaceholder(Consts.getContext(), "subscription_key"));
    }

    static public boolean isPush(String toString) {
        return TextUtils.equals(toString, PlaceholderUtil.getPlaceholder(Consts.getContext(), "push_key"));
    }

    static public boolean isMoshengRen(String toString) {
        return TextUtils.equals(toString, PlaceholderUtil.getPlaceholder(Consts.getContext(), "moshengren_key"));
    }

    static public boolean isCommentFavour(String toString) {
        return TextUtils.equals(toString, PlaceholderUtil.getPlaceholder(Consts.getContext(), "comment_favour_sys"));
    }


    /**
     * The wrapper reports the moshengren placeholder as its contact id and the given count as its
     * unread count. Every other getter except getTag reads through to the wrapped contact on each
     * call.
     */
    static public RecentContact createMoShengRen(final RecentContact recentContact, final int unreadCount) {
        RecentContact moshengRen = new RecentContact() {
            @Override
            public String getContactId() {
                return PlaceholderUtil.getPlaceholder(Consts.getContext(), "moshengren_key");
            }

            @Override
            public String getFromAccount() {
                return recentContact.getFromAccount();
            }

            @Override
            public String getFromNick() {
                return recentContact.getFromNick();
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return recentContact.getSessionType();
            }

            @Override
            public String getRecentMessageId() {
                return recentContact.getRecentMessageId();
            }

            // This setter and the two below do nothing, so status, extension and tag changes made
            // through the wrapper are dropped.
            @Override
            public void setMsgStatus(MsgStatusEnum msgStatusEnum) {

            }

            @Override
            public void setExtension(Map<String, Object> map) {

            }

            @Override
            public void setTag(long l) {

            }

            @Override
            public MsgTypeEnum getMsgType() {
                return recentContact.getMsgType();
            }

            @Override
            public MsgStatusEnum getMsgStatus() {
                return recentContact.getMsgStatus();
            }

            // The count is fixed when the wrapper is created and does not follow the wrapped
            // contact's own unread count.
            @Override
            public int getUnreadCount() {
                return unreadCount;
            }

            @Override
            public String getContent() {
                return recentContact.getContent();
            }

            @Override
            public long getTime() {
                return recentContact.getTime();
            }

            @Override
            public MsgAttachment getAttachment() {
                return recentContact.getAttachment();
            }

            @Override
            public Map<String, Object> getExtension() {
                return recentContact.getExtension();
            }

            @Override
            public long getTag() {
                // Always 0, whatever tag the wrapped contact has.
                return 0;
            }
        };
        return moshengRen;
    }

    static public IMMessage setHouseCustomerMessage(IMMessage message) {

        return message;
    }
}
