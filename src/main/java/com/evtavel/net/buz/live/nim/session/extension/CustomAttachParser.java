/*
 * Converts the JSON body of a custom chat message into an attachment object and back. parse reads
 * an envelope holding an integer "type" and a "data" object, picks a class by type, and hands
 * "data" to it. packData builds the same envelope, and both CustomAttachment.toJson and
 * SnapChatAttachment.toJson call it, so both directions share one format.
 */
package com.evtavel.net.buz.live.nim.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.evtavel.net.buz.live.nim.QueryAttachment;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null unless a case below assigns it. Any exception in the try block is swallowed
        // and this value is returned as it stands. So a missing "type" key, which fails when
        // unboxed, or unparsable text yields null.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    // SnapChatAttachment is a file attachment and loads its data itself
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                case CustomAttachmentType.like:
                    attachment = new LikeAttachment();
                    break;
                case CustomAttachmentType.zidingy:
                    attachment = new QueryAttachment();
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {

        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // When data is null the "data" key is left out, so parsing the result gives a null data
        // object and fromJson skips parseData.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }

}
