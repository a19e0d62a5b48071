package com.netease.nim.uikit.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * The picture of a burn-after-reading message. Its data holds md5, url and size, and on this side
 * only the local path.
 */
public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    /**
     * The sender's side; path and size are set after.
     */
    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject data) {
        path = data.getString(KEY_PATH);
        md5 = data.getString(KEY_MD5);
        url = data.getString(KEY_URL);
        size = data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE) : 0L;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        // a local path means nothing to the receiver
        if (!send && !TextUtils.isEmpty(path)) {
            data.put(KEY_PATH, path);
        }
        if (!TextUtils.isEmpty(md5)) {
            data.put(KEY_MD5, md5);
        }
        data.put(KEY_URL, url);
        data.put(KEY_SIZE, size);
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }
}
