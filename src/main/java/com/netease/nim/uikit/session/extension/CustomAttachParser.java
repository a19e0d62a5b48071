/*
 * Turns a custom attachment's JSON envelope, {"type": n, "data": {...}}, back into an attachment
 * object; packData builds that same envelope for sending.
 */
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件具体内容的解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type unboxes a null Integer and throws, and malformed JSON also throws;
            // the catch below turns either into a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.SnapChat:
                    // 阅后即焚附件在构造时自行解析数据
                    return new SnapChatAttachment(data);

                case CustomAttachmentType.LINK:
                    attachment=new LinkAttachment();
                    break;

                case CustomAttachmentType.ZDYPHOTO:
                    attachment=new QueryAttachment();
                    break;

                // Any type not listed here, such as 1, 3 or 4 from CustomAttachmentType, falls
                // back to DefaultCustomAttachment.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            attachment.fromJson(data);
        } catch (Exception e) {
            attachment = null;

        }

        return attachment;
    }

    /**
     * The data key is left out when data is null, and fromJson then skips parsing. Example: type
     * 10 with {"id":"5"} gives {"type":10,"data":{"id":"5"}}.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
