/*
 * A custom message attachment holding a text, an image URL, a creation time and an image width and
 * height, all as strings. packData writes these fields into a JSON object, and parseData fills
 * them back from one using the same five keys, so a packed attachment parses back into the same
 * values.
 */
package com.evtavel.net.buz.live.nim;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.live.nim.session.extension.CustomAttachment;
import com.evtavel.net.buz.live.nim.session.extension.CustomAttachmentType;

public class QueryAttachment extends CustomAttachment {
    /**
     * Width and height are strings rather than numbers, so they pass through the JSON as text and
     * callers must parse them.
     */
    String GraphicContent;
    String GraphicImageUrl;
    String GraphicCreatTime;
    String GraphicImageWidth;
    String GraphicImageHeight;

    public String getGraphicContent() {
        return GraphicContent;
    }

    public void setGraphicContent(String graphicContent) {
        GraphicContent = graphicContent;
    }

    public String getGraphicImageUrl() {
        return GraphicImageUrl;
    }

    public void setGraphicImageUrl(String graphicImageUrl) {
        GraphicImageUrl = graphicImageUrl;
    }

    public String getGraphicCreatTime() {
        return GraphicCreatTime;
    }

    public void setGraphicCreatTime(String graphicCreatTime) {
        GraphicCreatTime = graphicCreatTime;
    }

    public String getGraphicImageWidth() {
        return GraphicImageWidth;
    }

    public void setGraphicImageWidth(String graphicImageWidth) {
        GraphicImageWidth = graphicImageWidth;
    }

    public String getGraphicImageHeight() {
        return GraphicImageHeight;
    }

    public void setGraphicImageHeight(String graphicImageHeight) {
        GraphicImageHeight = graphicImageHeight;
    }

    public QueryAttachment() {
        // With no arguments, the attachment takes the zidingy type, and its fields are filled
        // later by the setters or parseData.
        super(CustomAttachmentType.zidingy);

    }

    public QueryAttachment(int first, String val, String url, String time, String width, String hight) {
        // first is handed to the base class as the attachment type, in place of the default
        // zidingy.
        super(first);
        this.GraphicContent = val;
        this.GraphicImageUrl = url;
        this.GraphicCreatTime = time;
        this.GraphicImageWidth = width;
        this.GraphicImageHeight = hight;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key missing from data leaves its field null, since fastjson's getString returns null
        // for absent keys.
        GraphicContent = data.getString("GraphicContent");
        GraphicImageUrl = data.getString("GraphicImageUrl");
        GraphicCreatTime = data.getString("GraphicCreatTime");
        GraphicImageWidth = data.getString("GraphicImageWidth");
        GraphicImageHeight = data.getString("GraphicImageHeight");
    }

    @Override
    protected JSONObject packData() {
        // These keys must stay identical to those read in parseData, or a round trip loses any
        // renamed field.
        JSONObject data = new JSONObject();
        data.put("GraphicContent", this.getGraphicContent());
        data.put("GraphicImageUrl", this.getGraphicImageUrl());
        data.put("GraphicCreatTime", this.getGraphicCreatTime());
        data.put("GraphicImageWidth", this.getGraphicImageWidth());
        data.put("GraphicImageHeight", this.getGraphicImageHeight());
        return data;
    }
}
