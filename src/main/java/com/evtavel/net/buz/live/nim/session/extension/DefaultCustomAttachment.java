/*
 * Fallback for unknown type codes. It keeps the raw "data" object as a JSON string and parses that
 * string again when packing.
 */
package com.evtavel.net.buz.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        // Type 0 is what toJson writes back, not the unknown code the message was parsed from.
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;

        try {
            data = JSONObject.parseObject(content);
        } catch (Exception e) {

        }

        return data;
    }

    public String getContent() {
        return content;
    }
}
