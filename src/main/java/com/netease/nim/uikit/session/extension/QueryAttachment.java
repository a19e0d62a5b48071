/*
 * Carries an image post as a custom attachment of type ZDYPHOTO. It maps five values to and from
 * the data object: content, image URL, creation time, image width and image height. The JSON keys
 * are spelled exactly like the fields.
 */
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

public class QueryAttachment extends CustomAttachment {
    String GraphicContent;
    String GraphicImageUrl;
    String GraphicCreatTime;
    int GraphicImageWidth;
    int GraphicImageHeight;

    /**
     * The parser uses this constructor and then fills the fields through fromJson.
     */
    public QueryAttachment() {
        super(CustomAttachmentType.ZDYPHOTO);
    }
    /**
     * Takes the type code as an argument rather than fixing it to ZDYPHOTO, so an instance built
     * here with another code is packed under that code; CustomAttachParser maps only 11 back to
     * this class.
     */
    public QueryAttachment(int type, String graphicContent, String graphicImageUrl, String graphicCreatTime, int graphicImageWidth, int graphicImageHeight) {
        super(type);
        GraphicContent = graphicContent;
        GraphicImageUrl = graphicImageUrl;
        GraphicCreatTime = graphicCreatTime;
        GraphicImageWidth = graphicImageWidth;
        GraphicImageHeight = graphicImageHeight;
    }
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

    public int getGraphicImageWidth() {
        return GraphicImageWidth;
    }

    public void setGraphicImageWidth(int graphicImageWidth) {
        GraphicImageWidth = graphicImageWidth;
    }

    public int getGraphicImageHeight() {
        return GraphicImageHeight;
    }

    public void setGraphicImageHeight(int graphicImageHeight) {
        GraphicImageHeight = graphicImageHeight;
    }
    /**
     * Width and height come from getInteger, which yields null for a missing key. Unboxing that
     * null into the int fields throws, and CustomAttachParser.parse then returns null for the
     * whole message.
     */
    @Override
    protected void parseData(JSONObject data) {
        GraphicContent=data.getString("GraphicContent");
        GraphicImageUrl=data.getString("GraphicImageUrl");
        GraphicCreatTime=data.getString("GraphicCreatTime");
        GraphicImageWidth=data.getInteger("GraphicImageWidth");
        GraphicImageHeight=data.getInteger("GraphicImageHeight");
    }

    /**
     * Width and height are packed as numbers, so parseData reads them back with getInteger.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("GraphicContent",getGraphicContent());
        data.put("GraphicImageUrl",getGraphicImageUrl());
        data.put("GraphicCreatTime",getGraphicCreatTime());
        data.put("GraphicImageWidth",getGraphicImageWidth());
        data.put("GraphicImageHeight",getGraphicImageHeight());
        return data;
    }
}
