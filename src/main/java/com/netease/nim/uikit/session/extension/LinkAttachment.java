/*
 * Holds a house card sent in chat and maps its ten string fields to and from the data object of
 * the custom-message envelope under type LINK. parseData and packData use the same ten keys, so a
 * packed card parses back to the same values. LinkAction fills eight of the fields through the
 * setters, leaving describe and linkUrl unset.
 */
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 链接消息附件
 */
public class LinkAttachment extends CustomAttachment {

    private final String KEY_ID="id";
    private final String KEY_NAME = "name";
    private final String KEY_DESCRIBE = "describe";
    private final String KEY_LINK_URL = "link_url";
    private final String KEY_IMG = "img";
    private final String KEY_ADDRESS = "address";
    private final String KEY_PRICE = "price";
    /**
     * This "type" key sits inside the data object, so it does not clash with the envelope's own
     * type key, which holds the LINK code.
     */
    private final String KEY_HOUSETYPE = "type";
    private final String KEY_ACCID = "accId";
    /**
     * houseType1 and houseType are separate fields: LinkAction fills houseType1 from the server
     * response and houseType from its own list.
     */
    private final String KEY_HOUSETYPE1 = "houseType1";

    private String id;
    private String houseType1;
    private String name;
    private String describe;
    private String linkUrl;
    private String img;
    private String address;
    private String price;
    private String houseType;
    private String accId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    /**
     * Fixes the type code to LINK, so toJson packs the card under that type and the parser maps it
     * back to this class.
     */
    public LinkAttachment() {
        super(CustomAttachmentType.LINK);
    }

    public String getDescribe() {
        return describe;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHouseType1() {
        return houseType1;
    }

    public void setHouseType1(String houseType1) {
        this.houseType1 = houseType1;
    }

    /**
     * A key missing from data leaves its field null, since getString returns null rather than
     * throwing; values are read as strings whatever their JSON type.
     */
    @Override
    protected void parseData(JSONObject data) {
        name = data.getString(KEY_NAME);
        describe = data.getString(KEY_DESCRIBE);
        linkUrl = data.getString(KEY_LINK_URL);
        img = data.getString(KEY_IMG);
        address = data.getString(KEY_ADDRESS);
        price = data.getString(KEY_PRICE);
        id = data.getString(KEY_ID);
        houseType = data.getString(KEY_HOUSETYPE);
        houseType1 = data.getString(KEY_HOUSETYPE1);
        accId = data.getString(KEY_ACCID);
    }

    /**
     * Writes all ten keys with their current values, matching parseData key for key.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_NAME, getName());
        data.put(KEY_DESCRIBE, getDescribe());
        data.put(KEY_IMG, getImg());
        data.put(KEY_LINK_URL, getLinkUrl());
        data.put(KEY_ID, getId());
        data.put(KEY_ADDRESS, getAddress());
        data.put(KEY_PRICE, getPrice());
        data.put(KEY_HOUSETYPE, getHouseType());
        data.put(KEY_HOUSETYPE1, getHouseType1());
        data.put(KEY_ACCID, getAccId());
        return data;
    }
}
