/*
 * A custom message payload of two strings, written and read under the same two keys so a packed
 * sticker parses back unchanged.
 */
package com.evtavel.net.buz.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息：贴图所在的目录(catalog)和贴图名(chartlet)
 */
public class StickerAttachment extends CustomAttachment {

    private static final String KEY_CATALOG = "catalog";
    private static final String KEY_CHARTLET = "chartlet";

    /**
     * Both stay null until parseData sets them; nothing else in this class assigns them.
     */
    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    @Override
    protected void parseData(JSONObject data) {
        catalog = data.getString(KEY_CATALOG);
        chartlet = data.getString(KEY_CHARTLET);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CATALOG, catalog);
        data.put(KEY_CHARTLET, chartlet);
        return data;
    }
}
