/*
 * File attachment for the SnapChat type. CustomAttachParser builds it straight from the "data"
 * object rather than through CustomAttachment.fromJson. toJson writes path, md5, url and size into
 * one object and wraps it with the SnapChat code.
 */
package com.evtavel.net.buz.live.nim.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    /**
     * 发送端初始化，不需要解析数据
     */
    public SnapChatAttachment() {}

    public SnapChatAttachment(JSONObject jsonObject) {
        load(jsonObject);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject jsonObj = new JSONObject();
        try {
            // 不能放path
            if (!send && !TextUtils.isEmpty(path)) {
                jsonObj.put(KEY_PATH, path);
            }

            if (!TextUtils.isEmpty(md5)) {
                jsonObj.put(KEY_MD5, md5);
            }

            jsonObj.put(KEY_URL, url);
            jsonObj.put(KEY_SIZE, size);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, jsonObj);
    }

    private void load(JSONObject json) {
        path = json.getString(KEY_PATH);
        md5 = json.getString(KEY_MD5);
        url = json.getString(KEY_URL);
        // size falls back to 0 when the key is absent, while path, md5 and url become null if
        // their keys are missing.
        size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0L;
    }
}
