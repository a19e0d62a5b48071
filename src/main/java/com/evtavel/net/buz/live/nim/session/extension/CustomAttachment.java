/*
 * Base class for custom attachments. Subclasses fill in parseData and packData. fromJson feeds
 * them the "data" object, and toJson wraps packData's result with the stored type through
 * CustomAttachParser.packData.
 */
package com.evtavel.net.buz.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();


    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * The boolean argument is not read; sent and stored JSON are identical.
     */
    @Override
    public String toJson(boolean b) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }
}
