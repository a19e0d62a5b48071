/*
 * Like message with no payload. Nothing is read from "data" and packData returns null, so toJson
 * emits only the type code 6.
 */
package com.evtavel.net.buz.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

public class LikeAttachment extends CustomAttachment {

    public LikeAttachment() {
        super(CustomAttachmentType.like);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }




}
